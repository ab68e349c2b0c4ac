/*
 * Describes a product (id, name, icon URL, description and tags) for read-only use outside the
 * class. Every setter is private, and only the id, name, icon URL and description have public
 * getters.
 */
package com.ralbetec.gamesdk.v4.model;

import java.util.List;

public final class ProductInfo {
    private String description;

    private String productId;
    private String productName;
    private String iconUrl;
    private List<String> tags;

    public final String getProductId() {
        return this.productId;
    }

    private void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Returns the same field as the private getProductName.
     */
    public final String getName() {
        return this.productName;
    }

    /**
     * Nothing in this class assigns iconUrl.
     */
    public final String getIconUrl() {
        return this.iconUrl;
    }

    private String getProductName() {
        return this.productName;
    }

    private void setProductName(String productName) {
        this.productName = productName;
    }

    public final String getDescription() {
        return this.description;
    }

    private void setDescription(String description) {
        this.description = description;
    }

    private List<String> getTags() {
        return this.tags;
    }

    private void setTags(List<String> tags) {
        this.tags = tags;
    }
}
