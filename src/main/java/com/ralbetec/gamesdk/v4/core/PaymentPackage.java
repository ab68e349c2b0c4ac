/*
 * Holds one price offer, either a standard package built from a single price or a custom package
 * with its own price, label and note. The constructor chosen sets the type, and getPrice reads
 * whichever price field matches that type.
 */
package com.ralbetec.gamesdk.v4.core;

import com.ralbetec.gamesdk.v4.model.PaymentPackageTypes;

public final class PaymentPackage {
	
	private PaymentPackageTypes.PaymentPackageType packageType = PaymentPackageTypes.PaymentPackageType.RalbetecPaymentPackageStandardType;
	private String packageName = "UNKNOWN";
	private float standardPrice=0;
	private float customPrice=0;
	private String customLabel;
	private String customNote;
	
	private String getCustomLabel() {
		return this.customLabel;
	}
	
	private String getPackageName() {
		return this.packageName;
	}
	
	private void setPackageName(String name) {
		this.packageName = name;
	}
	
	/**
	 * A standard package returns standardPrice and a custom one returns customPrice, while the
	 * other field keeps its initial 0. For example, new PaymentPackage(5f, "L", "N") yields 5 here
	 * while standardPrice stays 0.
	 */
	private float getPrice() {
		if (this.packageType == PaymentPackageTypes.PaymentPackageType.RalbetecPaymentPackageStandardType) {
			return this.standardPrice;
		} else {
			return this.customPrice;
		}
	}
	
	private PaymentPackageTypes.PaymentPackageType getPackageType() {
		return this.packageType;
	}
	
	private String getCustomNote() {
		return customNote;
	}
	
	private void setCustomNote(String customNote) {
		this.customNote = customNote;
	}
	
	private PaymentPackage(float price) {
		this.standardPrice = price;
		this.packageType = PaymentPackageTypes.PaymentPackageType.RalbetecPaymentPackageStandardType;
	}

	private PaymentPackage(float price, String label, String note) {
		this.customPrice = price;
		this.customLabel = label;
		this.customNote = note;
		this.packageType = PaymentPackageTypes.PaymentPackageType.RalbetecPaymentPackageCustomType;
	}
	
}
