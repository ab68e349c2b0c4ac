/*
 * Handles the JSON reply to the SDK's check-in request. It first dismisses the shared loading
 * dialog. When status is true and error_code is 0, it either opens the server's update link or
 * copies the returned configuration into sdk.preferences and fields on sdk. It then picks which
 * activation or login dialog to show, reports which listed apps are installed, and tracks a game
 * start. On failure, error codes 1 and 401 clear the session and any other code toasts the server
 * message. A missing required key throws JSONException, which skips every later step, while values
 * already stored are kept.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.commons.AppUtils;
import com.ralbetec.gamesdk.v4.commons.JsonParser;
import com.android.volley.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one RalbetecGameSDK instance, whose preferences, network helper and fields it reads and
 * writes, along with static flags on RalbetecGameSDK that other SDK code also reads.
 */
final class CheckinResponseListener implements Response.Listener {
	final RalbetecGameSDK sdk;

	CheckinResponseListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}
	
	@Override
	public final void onResponse(Object obj) {
		// The cast requires the request to deliver a JSONObject; any other type throws
		// ClassCastException, which the catch below does not handle.
		final JSONObject response = (JSONObject) obj;
		if (RalbetecGameSDK.loadingDialog != null) {
			if (RalbetecGameSDK.loadingDialog.isShowing()) {
				// The dismiss is gated on the activity still running, because dismissing a dialog
				// whose activity window is gone can throw on Android.
				if (sdk.isActivityRunning()) {
					RalbetecGameSDK.loadingDialog.dismiss();
				}
			}
		}
		sdk.isNetworkError = true;
		try {
			// getBoolean and getInt throw when status or error_code is absent or of the wrong
			// type, which jumps straight to the outer catch.
			final boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				sdk.checkinSuccess = true;
				sdk.logger.d("CF", response.toString());
				sdk.logger.d("", "get checkin success..");
				JSONObject jsonObject = response.getJSONObject("data");
				JSONObject update = jsonObject.getJSONObject("update");
				// The whole raw response is written to track.sdk before branching, so it is saved
				// on both the update path and the configuration path.
				AppUtils
						.saveToFile(response.toString(), sdk.activity.getPackageName(), "track.sdk");
				// When is_update is 1, only the update link is handled: no configuration is stored
				// and no dialog, feedback or tracking step runs.
				if (update.getInt("is_update") == 1) {
					// This inner catch covers only a missing link, so an update reply without a
					// link just prints the trace and ends the handler normally.
					try {
						String link = update.getString("link");
						if (!TextUtils.isEmpty(link)) {
							Intent intent = new Intent(
									"android.intent.action.VIEW");
							intent.setData(Uri.parse(link));
							sdk.activity.startActivity(intent);
							Toast.makeText(sdk.activity,
									sdk.localizer.getString("com_ralbetec_update_notice"),
									Toast.LENGTH_LONG).show();
						} else {
							sdk.logger.info("RalbetecGameSDK",
									"Got notice update but link is invalid.");
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				} else {
					// payment_url and pirate_id are required here; if either is missing, the
					// handler stops before any later setting is stored.
					final String paymentUrl = jsonObject
							.getString("payment_url");
					
					sdk.preferences.setPaymentUrl(paymentUrl);
					sdk.preferences.setPirateId(jsonObject
							.getString("pirate_id"));
					if (jsonObject.has("phone")) {
						sdk.log("RalbetecGameSDK",
							"got phone no:" + jsonObject.getString("phone"));

						sdk.preferences
								.setSupportPhone(jsonObject.getString("phone"));
					} else {
						
						// A fixed fallback number is stored when phone is absent, so the
						// support-phone preference always holds a value after a successful
						// check-in.
						sdk.preferences
								.setSupportPhone("19000000");
						Log.d("", "Phone support not available");
					}

					sdk.logger
							.info("SDK",
									"got pid:"
											+ jsonObject
													.getString("pirate_id"));

					sdk.pirateId = jsonObject
							.getString("pirate_id");

					// The id is passed to networkHelper as well as kept on sdk, so requests that
					// networkHelper builds later carry it.
					sdk.networkHelper.setPirateId(sdk.pirateId);
					if (jsonObject.has("payment_config_url")) {
						sdk.paymentConfigUrl = jsonObject
								.getString("payment_config_url");
						// The API key is resolved only on this path, before sendFeedback below
						// reads sdk.apiKey; a reply without payment_config_url leaves the key as
						// it was.
						if (TextUtils.isEmpty(sdk.apiKey)) {
							sdk.resolveApiKey();
						}
						sdk.preferences.setPaymentConfigUrl(sdk.paymentConfigUrl);
						Log.i("System", "sys:" + sdk.paymentConfigUrl);

						// The payment config fetch runs only when the payment view is not hidden
						// and the URL is non-empty; its reply goes to configListener or
						// configErrorListener.
						if (!sdk.hidePaymentView)
							if (!TextUtils.isEmpty(sdk.paymentConfigUrl))
								sdk.networkHelper.requestPaymentConfig("GRCFGT", sdk.paymentConfigUrl, sdk.configListener(),
										sdk.configErrorListener());
					} else {
						sdk.logger.e("Track", "NO CONFIG URL FOUND");
					}
					if (jsonObject.has("app_identify")) {
						sdk.logger
								.info("RalbetecGameSDK",
										"ai:"
												+ jsonObject
														.getString("app_identify"));
					}

					// payment_method and languages must be JSON arrays; if either is missing or of
					// another type, getJSONArray throws and nothing after this point is stored.
					final JSONArray paymentMethods = jsonObject
							.getJSONArray("payment_method");
					sdk.logger
							.info("paymentMethod", "paymentMethod:"
									+ paymentMethods.toString());
					final JSONArray languages = jsonObject
							.getJSONArray("languages");
					final JSONObject location;
					String countryCode = "VN";
					// location is either the text false, which keeps the default country VN, or an
					// object holding countrycode; if the key is absent, getString throws.
					if(!jsonObject.getString("location").equalsIgnoreCase("false"))
					{
						location = jsonObject
						.getJSONObject("location");
						countryCode = location
						.getString("countrycode");
						Log.i(sdk.tag, "code"+countryCode);
					}
					
					// payment_config is optional: any failure leaves the empty array, so "[]" is
					// what gets stored.
					JSONArray payment_outer = new JSONArray();
					try {
						payment_outer = jsonObject
								.getJSONArray("payment_config");
					} catch (Exception e) {
					}
					
					
					final String gaId = jsonObject.getString("ga_id");

					if (jsonObject.has("debug")) {
						// Logging is enabled only when debug equals 1; a debug of 0 or 2, or no
						// debug key, disables it.
						if (jsonObject.getInt("debug") == 1) {
							sdk.preferences.setLogEnabled(true);
							Log.i("enableL", "enableLog:true");
						} else {
							sdk.preferences.setLogEnabled(false);
							Log.i("enableL", "enableLog:false1");
						}
					} else {
						sdk.preferences.setLogEnabled(false);

						Log.i("enableL", "enableLog:false2");
					}
					sdk.preferences.setCountryCode(countryCode);

					sdk.preferences
							.setGaId(gaId);
					sdk.preferences
							.setPaymentMethods(paymentMethods.toString());
					Log.e("", "Allow:" + paymentMethods.toString());

					sdk.preferences.setPaymentConfig(payment_outer.toString());
					sdk.preferences
							.setLanguages(languages.toString());

					// requireActive stays 0 when the key is absent, or when getInt fails on a
					// non-numeric value, so only an explicit 1 forces activation.
					int requireActive = 0;
					if (jsonObject.has("require_active")) {
						Log.e("", "has RA k");
						try {
							requireActive = jsonObject.getInt("require_active");
						} catch (Exception e) {
							e.printStackTrace();
						}

						// With auto-show on and no logged-in user, an unactivated app that
						// requires activation gets the activation dialog, with the button shown
						// afterwards. Otherwise, if the SDK is not yet initialized, the login
						// dialog is shown.
						if (sdk.autoShowLoginDialog) {
							if (!sdk.isUserLoggedIn()) {
								if (!sdk.preferences.isActivated()
										&& requireActive == 1) {
									RalbetecGameSDK.showButtonAfterActivation = true;

									sdk
											.showActivationDialog();
								} else {
									// buttonVisible ends up as the negation of atStart: true when
									// atStart is false and false when it is true.
									if (!RalbetecGameSDK.isInitialized) {
										if (!RalbetecGameSDK.atStart) {
											RalbetecGameSDK.buttonVisible = true;
										} else {
											RalbetecGameSDK.buttonVisible = false;
											
										}
										sdk.activity.runOnUiThread(new Runnable() {
											public void run() {
												sdk
														.showLoginDialog();
											}
										});

									}
								}
							}
						} else {
							// With auto-show off, only the activation dialog can appear here, and
							// showButtonAfterActivation is set false so the button is not shown
							// after it.
							if (!sdk.isUserLoggedIn()
									&& !sdk.preferences.isActivated()
									&& requireActive == 1) {
								RalbetecGameSDK.showButtonAfterActivation = false;

								sdk
										.showActivationDialog();
							}
						}
					} else {
						Log.e("", "has no RA k");
						// Without require_active, activation is never demanded, and the login
						// dialog follows the same initialized and atStart rules as above.
						if (sdk.autoShowLoginDialog) {
							if (!sdk.isUserLoggedIn()) {
								if (!RalbetecGameSDK.isInitialized) {
									if (!RalbetecGameSDK.atStart) {
										RalbetecGameSDK.buttonVisible = true;
									} else {
										RalbetecGameSDK.buttonVisible = false;
										
									}
									sdk.showLoginDialog();
								}
							}
						}
					}

					// a login kept from an earlier run shows the SDK button at once
					if (sdk.isUserLoggedIn()) {
						// This runs after the dialog branches whatever they chose, so a stored
						// login always sets buttonVisible from atStart and posts the float-button
						// runnable to the UI thread.
						RalbetecGameSDK.buttonVisible = !RalbetecGameSDK.atStart;
						sdk.activity.runOnUiThread(new ShowFloatButtonRunnable(this));
					}

					// verify_apps is read from the top-level response, not from data.
					if (response.has("verify_apps")) {
						try {
							final JSONArray verifyApps = response
									.getJSONArray("verify_apps");
							if (verifyApps.length() > 0) {
								Log
										.e("RalbetecAdsSDK", verifyApps
												.toString());
								// Both lists are reset before the loop, so results from an earlier
								// check-in are not carried over.
								sdk.verifyPackages = "";
								sdk.verifyInstalled = "";
								
								for (int i = 0; i < verifyApps.length(); i++) {
									final JSONObject app = verifyApps
											.getJSONObject(i);
									final String packagename = app
											.getString("identify");

									final boolean installed = AppUtils
											.isAppInstalled(packagename, sdk.activity
													.getPackageManager());
									// (i + 2) <= length holds for every index except the last, so
									// each entry except the final one gets a trailing comma. For
									// example, with apps a, b and c where only b is installed,
									// this builds "a,b,c" and "0,1,0".
									if ((i + 2) <= verifyApps.length()) {
										sdk.verifyPackages += packagename + ",";
										if (installed) {
											sdk.verifyInstalled += "1,";
										} else {
											sdk.verifyInstalled += "0,";
										}
									} else {
										sdk.verifyPackages += packagename;
										if (installed) {
											sdk.verifyInstalled += "1"; // last app
																			// installed
										} else {
											sdk.verifyInstalled += "0"; // last app
																			// not installed
										}
									}

								}
								
								
								if (!TextUtils.isEmpty(sdk.verifyPackages)) {
									sdk.logger.d("", "send feedback...");
									// The package list and the matching installed flags go out in
									// one request, with the current sdk.apiKey, and the reply is
									// handled by feedbackListener or feedbackErrorListener.
									sdk.networkHelper.sendFeedback("FB_TAG",
											sdk.apiKey, sdk.verifyPackages,
											sdk.verifyInstalled, sdk.feedbackListener(),
											sdk.feedbackErrorListener());
								}
							} else {
								Log
										.e("RalbetecAdsSDK",
												"default value is an empty array.");
							}
						} catch (JSONException jsonexception1) {
							Log
									.e("RalbetecAdsSDK",
											"default value is not NULL value, maybe it is empty value");
						}
					} else {
						Log.i("", "has NO fbapps");
					}
					
					sdk.supportedLanguages = JsonParser
							.parseLanguages(languages);
					// The same languages array is parsed into supportedLanguages and also passed
					// to updateLanguages.
					sdk.updateLanguages(languages);

					// The game-start event is sent only when ga_id is non-empty, labelled "Start
					// Game " followed by the app name.
					if (!TextUtils.isEmpty(gaId)) {
						
						sdk.networkHelper.trackGameStart(gaId,
								"Start Game " + AppUtils.getAppName(sdk.activity));
					}

				}
			} else {
				sdk.logger.verbose(sdk.tag, "TRACK:" + response.toString());
				// Error codes 1 and 401 clear the stored session; any other failure code shows the
				// server's message, and a missing message throws into the outer catch.
				if (errorCode == 1 || errorCode == 401) {
					sdk.logger.info("RalbetecSDK", "token is invalid or expired");
					Log.i(sdk.tag, "Manual reset");
					sdk.clearSession(sdk.activity);
				} else {
					Toast.makeText(sdk.activity, response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e1) {
			// Parsing errors are only logged, with no callback, and fields set before the failing
			// key keep their new values.
			e1.printStackTrace();
			Log.i("RalbetecGameSDK", "JSONTrack Error");
		}
	}

	/**
	 * Runs the same check-in steps as onResponse on an already typed JSONObject. It lacks only the
	 * block that shows the float button for a user already logged in.
	 */
	private void handleTrackResponse(JSONObject response) {
		if (RalbetecGameSDK.loadingDialog != null) {
			if (RalbetecGameSDK.loadingDialog.isShowing()) {
				if (sdk.isActivityRunning()) {
					RalbetecGameSDK.loadingDialog.dismiss();
				}
			}
		}
		// The same flag is set here before parsing, as in onResponse.
		sdk.isNetworkError = true;
		try {
			final boolean status = response.getBoolean("status");
			int errorCode = response.getInt("error_code");
			if (status && errorCode == 0) {
				sdk.checkinSuccess = true;
				sdk.logger.d("CF", response.toString());
				sdk.logger.d("", "get checkin success..");
				JSONObject jsonObject = response.getJSONObject("data");
				JSONObject update = jsonObject.getJSONObject("update");
				AppUtils
						.saveToFile(response.toString(), sdk.activity.getPackageName(), "track.sdk");
				// As in onResponse, an update reply skips all configuration and dialog steps.
				if (update.getInt("is_update") == 1) {
					try {
						String link = update.getString("link");
						if (!TextUtils.isEmpty(link)) {
							Intent intent = new Intent(
									"android.intent.action.VIEW");
							intent.setData(Uri.parse(link));
							sdk.activity.startActivity(intent);
							Toast.makeText(sdk.activity,
									sdk.localizer.getString("com_ralbetec_update_notice"),
									Toast.LENGTH_LONG).show();
						} else {
							sdk.logger.info("RalbetecGameSDK",
									"Got notice update but link is invalid.");
						}
					} catch (JSONException e2) {
						e2.printStackTrace();
					}
				} else {
					final String paymentUrl = jsonObject
							.getString("payment_url");
					
					sdk.preferences.setPaymentUrl(paymentUrl);
					sdk.preferences.setPirateId(jsonObject
							.getString("pirate_id"));
					if (jsonObject.has("phone")) {
						sdk.log("RalbetecGameSDK",
							"got phone no:" + jsonObject.getString("phone"));

						sdk.preferences
								.setSupportPhone(jsonObject.getString("phone"));
					} else {
						
						sdk.preferences
								.setSupportPhone("19000000");
						Log.d("", "Phone support not available");
					}

					sdk.logger
							.info("SDK",
									"got pid:"
											+ jsonObject
													.getString("pirate_id"));

					sdk.pirateId = jsonObject
							.getString("pirate_id");

					sdk.networkHelper.setPirateId(sdk.pirateId);
					if (jsonObject.has("payment_config_url")) {
						sdk.paymentConfigUrl = jsonObject
								.getString("payment_config_url");
						if (TextUtils.isEmpty(sdk.apiKey)) {
							sdk.resolveApiKey();
						}
						sdk.preferences.setPaymentConfigUrl(sdk.paymentConfigUrl);
						Log.i("System", "sys:" + sdk.paymentConfigUrl);

						if (!sdk.hidePaymentView)
							if (!TextUtils.isEmpty(sdk.paymentConfigUrl))
								sdk.networkHelper.requestPaymentConfig("GRCFGT", sdk.paymentConfigUrl, sdk.configListener(),
										sdk.configErrorListener());
					} else {
						sdk.logger.e("Track", "NO CONFIG URL FOUND");
					}
					if (jsonObject.has("app_identify")) {
						sdk.logger
								.info("RalbetecGameSDK",
										"ai:"
												+ jsonObject
														.getString("app_identify"));
					}

					final JSONArray paymentMethods = jsonObject
							.getJSONArray("payment_method");
					sdk.logger
							.info("paymentMethod", "paymentMethod:"
									+ paymentMethods.toString());
					final JSONArray languages = jsonObject
							.getJSONArray("languages");
					final JSONObject location;
					String countryCode = "VN";
					// Here too, the text false keeps the default country, and anything else must
					// be an object with countrycode.
					if(!jsonObject.getString("location").equalsIgnoreCase("false"))
					{
						location = jsonObject
						.getJSONObject("location");
						countryCode = location
						.getString("countrycode");
						Log.i(sdk.tag, "code"+countryCode);
					}
					
					JSONArray payment_outer = new JSONArray();
					try {
						payment_outer = jsonObject
								.getJSONArray("payment_config");
					} catch (Exception e) {
					}
					
					
					final String gaId = jsonObject.getString("ga_id");

					if (jsonObject.has("debug")) {
						if (jsonObject.getInt("debug") == 1) {
							sdk.preferences.setLogEnabled(true);
							Log.i("enableL", "enableLog:true");
						} else {
							sdk.preferences.setLogEnabled(false);
							Log.i("enableL", "enableLog:false1");
						}
					} else {
						sdk.preferences.setLogEnabled(false);

						Log.i("enableL", "enableLog:false2");
					}
					sdk.preferences.setCountryCode(countryCode);

					sdk.preferences
							.setGaId(gaId);
					sdk.preferences
							.setPaymentMethods(paymentMethods.toString());
					Log.e("", "Allow:" + paymentMethods.toString());

					sdk.preferences.setPaymentConfig(payment_outer.toString());
					sdk.preferences
							.setLanguages(languages.toString());

					// The same default of 0 applies, so only a parsed 1 forces activation.
					int requireActive = 0;
					if (jsonObject.has("require_active")) {
						Log.e("", "has RA k");
						try {
							requireActive = jsonObject.getInt("require_active");
						} catch (Exception e) {
							e.printStackTrace();
						}

						if (sdk.autoShowLoginDialog) {
							if (!sdk.isUserLoggedIn()) {
								if (!sdk.preferences.isActivated()
										&& requireActive == 1) {
									RalbetecGameSDK.showButtonAfterActivation = true;

									sdk
											.showActivationDialog();
								} else {
									if (!RalbetecGameSDK.isInitialized) {
										if (!RalbetecGameSDK.atStart) {
											RalbetecGameSDK.buttonVisible = true;
										} else {
											RalbetecGameSDK.buttonVisible = false;
											
										}
										sdk.activity.runOnUiThread(new Runnable() {
											public void run() {
												sdk
														.showLoginDialog();
											}
										});

									}
								}
							}
						} else {
							if (!sdk.isUserLoggedIn()
									&& !sdk.preferences.isActivated()
									&& requireActive == 1) {
								RalbetecGameSDK.showButtonAfterActivation = false;

								sdk
										.showActivationDialog();
							}
						}
					} else {
						Log.e("", "has no RA k");
						if (sdk.autoShowLoginDialog) {
							if (!sdk.isUserLoggedIn()) {
								if (!RalbetecGameSDK.isInitialized) {
									if (!RalbetecGameSDK.atStart) {
										RalbetecGameSDK.buttonVisible = true;
									} else {
										RalbetecGameSDK.buttonVisible = false;
										
									}
									sdk.showLoginDialog();
								}
							}
						}
					}

					if (response.has("verify_apps")) {
						try {
							final JSONArray verifyApps = response
									.getJSONArray("verify_apps");
							if (verifyApps.length() > 0) {
								Log
										.e("RalbetecAdsSDK", verifyApps
												.toString());
								sdk.verifyPackages = "";
								sdk.verifyInstalled = "";
								
								for (int i = 0; i < verifyApps.length(); i++) {
									final JSONObject app = verifyApps
											.getJSONObject(i);
									final String packagename = app
											.getString("identify");

									final boolean installed = AppUtils
											.isAppInstalled(packagename, sdk.activity
													.getPackageManager());
									// The comma rule matches onResponse: a comma follows every
									// entry except the last, so both lists stay the same length.
									if ((i + 2) <= verifyApps.length()) {
										sdk.verifyPackages += packagename + ",";
										if (installed) {
											sdk.verifyInstalled += "1,";
										} else {
											sdk.verifyInstalled += "0,";
										}
									} else {
										sdk.verifyPackages += packagename;
										if (installed) {
											sdk.verifyInstalled += "1"; // last app
																			// installed
										} else {
											sdk.verifyInstalled += "0"; // last app
																			// not installed
										}
									}

								}
								
								
								if (!TextUtils.isEmpty(sdk.verifyPackages)) {
									sdk.logger.d("", "send feedback...");
									sdk.networkHelper.sendFeedback("FB_TAG",
											sdk.apiKey, sdk.verifyPackages,
											sdk.verifyInstalled, sdk.feedbackListener(),
											sdk.feedbackErrorListener());
								}
							} else {
								Log
										.e("RalbetecAdsSDK",
												"default value is an empty array.");
							}
						} catch (JSONException jsonexception1) {
							Log
									.e("RalbetecAdsSDK",
											"default value is not NULL value, maybe it is empty value");
						}
					} else {
						Log.i("", "has NO fbapps");
					}
					
					sdk.supportedLanguages = JsonParser
							.parseLanguages(languages);
					sdk.updateLanguages(languages);

					// The game start is tracked only for a non-empty ga_id.
					if (!TextUtils.isEmpty(gaId)) {
						
						sdk.networkHelper.trackGameStart(gaId,
								"Start Game " + AppUtils.getAppName(sdk.activity));
					}

				}
			} else {
				sdk.logger.verbose(sdk.tag, "TRACK:" + response.toString());
				// Codes 1 and 401 clear the session; any other failure shows the message.
				if (errorCode == 1 || errorCode == 401) {
					sdk.logger.info("RalbetecSDK", "token is invalid or expired");
					Log.i(sdk.tag, "Manual reset");
					sdk.clearSession(sdk.activity);
				} else {
					Toast.makeText(sdk.activity, response.getString("message"),
							Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.i("RalbetecGameSDK", "JSONTrack Error");
		}
	}
}
