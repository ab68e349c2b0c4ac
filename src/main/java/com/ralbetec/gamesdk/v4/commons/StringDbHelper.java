/*
 * Stores the SDK's UI strings in a SQLite database with one table per language, named string_ plus
 * the language code, and looks them up by key. When the database file is first created, onCreate
 * builds string_en and seeds it with the built-in English defaults, and raising DB_VERSION drops
 * every table and repeats that. insertLanguage creates or refreshes a downloaded language table,
 * and getString reads from this helper's language table once it exists with rows, falling back to
 * string_en until then. The static RalbetecGameSDK.isDownloadingLanguages flag is shared with the
 * rest of the SDK: it is raised while defaults are seeded, and getString returns an empty string
 * whenever it is set.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.LangEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Each instance is bound to one language through langTable; insertLanguage can still write any
 * language's table, but getString only ever reads langTable or string_en.
 */
public final class StringDbHelper extends SQLiteOpenHelper {

	/**
	 * These names are used by the CREATE statements, the inserts and the lookups alike; _id is
	 * never supplied on insert, so SQLite assigns it.
	 */
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_KEY = "string_key";
	public static final String COLUMN_VALUE = "string_value";

	private static final String TAG = "DBHelper";
	private static final String DB_NAME = "lang.db";
	/**
	 * onCreate runs only for a new database file, so edited default strings reach existing
	 * installs only when this number is raised, which makes onUpgrade drop all tables and reseed.
	 */
	static final int DB_VERSION = 23;

	/**
	 * Holds "string_en" while getString is falling back, and null once the language table is
	 * chosen, which makes the query use langTable.
	 */
	private String tableName;
	private boolean closeAfterUse = false;
	private Context context;
	/**
	 * The statement onCreate executes; the constructor points it at string_en and insertLanguage
	 * overwrites it whenever it creates a table.
	 */
	private String createSql;
	private String langTable;

	/**
	 * Set by onUpgrade so that onCreate seeds defaults even though onUpgrade has already raised
	 * the downloading flag; onCreate clears it after seeding.
	 */
	private boolean recreating = false;
	/**
	 * Sticky: once getString finds the language table with rows it sets this and stops rechecking
	 * tables on later calls.
	 */
	private boolean useLangTable = false;

	public StringDbHelper(Context context, String lang) {
		super(context, DB_NAME, null, DB_VERSION);
		// For example lang "vi" gives "string_vi"; the code is appended as given, so a null lang
		// yields "string_null".
		langTable = "string_" + lang;
		// The English table is hard-coded here whatever lang is, so a fresh database holds only
		// string_en until insertLanguage runs.
		createSql = "create table string_en " + "(_id integer primary key, "
				+ COLUMN_KEY + " text," + COLUMN_VALUE + " text);";
		closeAfterUse = false;
		this.context = context;
		Log.d(TAG, "init with lang " + lang);
	}
	
	/**
	 * Opening the readable database here can run onCreate or onUpgrade first; the name is passed
	 * as a bound parameter, and a null name returns false.
	 */
	public final boolean tableExists(String table_name) {	
		SQLiteDatabase db = this.getReadableDatabase();	
		if (table_name == null || db == null || !db.isOpen())
			return false;

		Cursor cur = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table_name });
		if (cur != null ) {
			if (cur.getCount() > 0) {
				cur.close();
				return true;
			}
			cur.close();
		}
		
		if (closeAfterUse)
			db.close();
		
		return false;
	}
	
	/**
	 * Uses the caller's open handle, so insertLanguage and getString check and then read or write
	 * through the same database object.
	 */
	private boolean tableExists(SQLiteDatabase db, String table_name) {	
		Cursor cur = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table' AND name=?", new String[] { table_name });
		if (cur != null ) {
			if (cur.getCount() > 0) {
				cur.close();
				return true;
			}
			cur.close();
		}
		
		if (closeAfterUse)
			db.close();
		
		return false;
	}
	
	/**
	 * True only for two or more rows: a table with one row gives COUNT 1, which is not greater
	 * than 1, so it returns false. A missing table makes rawQuery throw SQLiteException instead of
	 * returning false, so check tableExists first.
	 */
	public final boolean isTableFilled(String table_name) {
		SQLiteDatabase db = this.getReadableDatabase();	
		if (table_name == null || db == null || !db.isOpen())
			return false;
		
		// The name is concatenated because SQL parameters cannot bind table names.
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + table_name, null);
		if (cur != null ) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				if (cur.getInt(0) > 1) {
					cur.close();
					return true;
				}
			}
			cur.close();
		}
		
		return false;
	}
	
	/**
	 * Unlike isTableFilled this accepts a single row; getString calls it only after tableExists
	 * has confirmed the table.
	 */
	private static boolean tableHasRows(SQLiteDatabase db, String table_name) {	
		Cursor cur = db.rawQuery("SELECT COUNT(*) FROM " + table_name, null);
		if (cur != null ) {
			if (cur.getCount() > 0) {
				cur.moveToFirst();
				if (cur.getInt(0) > 0) {
					cur.close();
					return true;
				}
			}
			cur.close();
		}

		return false;
	}

	/**
	 * Called only by insertDefaultStrings, right after onCreate has created the table, so every
	 * entry becomes a new row.
	 */
	private static void insertEntries(SQLiteDatabase db, List<LangEntry> elist)
			throws IllegalArgumentException, IllegalAccessException {

		for (LangEntry e : elist) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_VALUE, e.getValue());
			cv.put(COLUMN_KEY, e.getKey());
			
			// The target is fixed to string_en whatever language the helper was built for.
			db.insertWithOnConflict("string_en", null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Creates the language table on first use, then stores every entry, replacing the row of a key
	 * the table already holds. elist must not be null. An empty list leaves the table created but
	 * empty, and getString then keeps using English.
	 */
	public final void insertLanguage(String lang, List<LangEntry> elist)
			throws IllegalArgumentException, IllegalAccessException {
		Log.d(TAG, "insert " + lang);
		
		// On a new database file this call runs onCreate first; if isDownloadingLanguages is
		// already set then, onCreate creates string_en without seeding it.
		SQLiteDatabase db = this.getWritableDatabase();
		
		String lang_table = "string_" + lang;
		if (!tableExists(db, lang_table)) {
			Log.d(TAG, "insert " + lang + ". Table isnt available so create it first.");
			// Reassigning the field also changes what a later onCreate on this instance executes,
			// including the one onUpgrade triggers.
			createSql = "create table string_" + lang + " "
					+ "(_id integer primary key, " + COLUMN_KEY + " text,"
					+ COLUMN_VALUE + " text);";
			db.execSQL(createSql);
		}
		
		// Each entry is a delete followed by an insert, so a key listed twice ends with the later
		// value; with no enclosing transaction each statement commits on its own.
		for (LangEntry e : elist) {
			ContentValues cv = new ContentValues();
			cv.put(COLUMN_VALUE, e.getValue());
			cv.put(COLUMN_KEY, e.getKey());
			
			// string_key is not unique, so an earlier row of the key is deleted first.
			db.delete(lang_table, COLUMN_KEY + " = ?", new String[] { e.getKey() });
			db.insertWithOnConflict("string_" + lang, null, cv,
					SQLiteDatabase.CONFLICT_REPLACE);
		}
	}

	/**
	 * Returns "" while languages are downloading or the database cannot be opened, and null when
	 * the key has no row, so callers can tell a busy state from an unknown key.
	 */
	public final String getString(String key) {
		// don't query anything while inserting db
		if (RalbetecGameSDK.isDownloadingLanguages) {
			Log.i(TAG, "Get key:" + key + " while inserting db..");
			// An empty string rather than null, so UI built during a download shows blank text
			// instead of failing.
			return "";
		}

		SQLiteDatabase db;
		try {
			// This open can itself trigger onCreate or onUpgrade, which raise and lower the
			// downloading flag.
			db = this.getReadableDatabase();
		} catch (SQLiteException e) {
			Log.e(TAG, "getReadDatabase error");
			return "";
		}

		// check if we want to use lang table or string_en table
		if (!useLangTable) {
			// once the lang table is found with rows, stick with it
			if (tableExists(db, langTable)) {
				// fall back to English when the lang table is empty
				if (!tableHasRows(db, langTable)) {
					// Nothing sticky is set here, so every call rechecks; e.g. with lang "vi",
					// lookups read string_en until insertLanguage("vi", ...) fills string_vi, and
					// the next call switches over.
					tableName = "string_en";
				} else {
					// From here on langTable is used without further checks.
					useLangTable = true;
					tableName = null;
				}

			} else {
				// no lang table, fall back to English
				tableName = "string_en";
			}
		}

		// A distinct query on the value column only; if one key has several rows with different
		// values, moveToFirst takes whichever row SQLite returns first.
		Cursor cursor = db.query(true, tableName != null ? tableName
				: langTable, new String[] { COLUMN_VALUE }, COLUMN_KEY
				+ " = ?", new String[] { key }, null, null, null, null);
		if (cursor == null) {
			Log.e(TAG, "Get string with cursor is null");
			return "";
		}
		// Stays null when moveToFirst finds no row, which is how a missing key reaches the caller.
		String value = null;
		if (cursor.moveToFirst()) {
			// getColumnIndex resolves the value column by name; with a single projected column it
			// is index 0.
			value = cursor.getString(cursor.getColumnIndex(COLUMN_VALUE));
		}
		cursor.close();
		return value;
	}

	@Override
	public final void onCreate(SQLiteDatabase database) {
		// Runs whichever CREATE statement createSql currently holds, the string_en one unless
		// insertLanguage on this instance replaced it.
		database.execSQL(createSql);
		// seed defaults unless another insert is running, or when recreating after an upgrade

		if (!RalbetecGameSDK.isDownloadingLanguages || recreating) {

			// seed the default English strings
			RalbetecGameSDK.isDownloadingLanguages = true;
			// The flag stays raised while seeding so that getString elsewhere returns "" instead
			// of reading a partly filled table; it is lowered afterwards even when onUpgrade
			// raised it.
			insertDefaultStrings(database);
			RalbetecGameSDK.isDownloadingLanguages = false;
			// Cleared so a later onCreate on this instance seeds only if no download is running.
			recreating = false;
		}
	}

	@Override
	public final void onUpgrade(SQLiteDatabase database, int oldVersion,
			int newVersion) {
		recreating = true;
		// Raised before the drops so getString returns "" instead of querying tables that are
		// about to vanish; onCreate lowers it after reseeding.
		RalbetecGameSDK.isDownloadingLanguages = true;

		Log.i(TAG, "Upgrading database... [" + oldVersion + "]->[" + newVersion
				+ "]");
		List<String> tables = new ArrayList<String>();
		Cursor c = database.rawQuery(
				"SELECT * FROM sqlite_master WHERE type='table';", null);
		c.moveToFirst();
		while (!c.isAfterLast()) {
			// Column 1 of sqlite_master is the table name.
			String table = c.getString(1);
			// These are internal tables: android_metadata holds the locale Android keeps for the
			// database, and SQLite refuses to drop sqlite_sequence.
			if (!table.equals("android_metadata")
					&& !table.equals("sqlite_sequence"))
				tables.add(table);
			c.moveToNext();
		}
		c.close();

		for (String table : tables) {
			Log.i(TAG, "Upgrading database... drop table " + table);
			database.execSQL("DROP TABLE IF EXISTS " + table);
		}
		
		// recreating is set, so onCreate seeds the English defaults even though the downloading
		// flag is raised.
		this.onCreate(database);
	}

	/**
	 * Builds the English default list and writes it into string_en; an exception while inserting
	 * is only printed, so onCreate finishes with whatever rows were written.
	 */
	private static void insertDefaultStrings(SQLiteDatabase db) {
		Log.i("DB", "initTempDB");
		// 80 is only the starting capacity; the list grows past it as entries are added.
		List<LangEntry> elist = new ArrayList<LangEntry>(80);
		elist.add(new LangEntry("com_ralbetec_select_card", "Select card vendor"));
		elist.add(new LangEntry("com_ralbetec_no_internet",
				"No internet connection, please turn on your Wifi or 3G and try again"));
		elist.add(new LangEntry("com_ralbetec_lang_vn", "Ti\u1ebfng Vi\u1ec7t"));
		elist.add(new LangEntry("com_ralbetec_lang_en", "English (U.S)"));
		elist.add(new LangEntry("com_ralbetec_lang_id", "Indonesia"));
		elist.add(new LangEntry("com_ralbetec_lang_ma", "Malaysia"));
		elist.add(new LangEntry("com_ralbetec_loading", "Loading..."));
		elist.add(new LangEntry("com_ralbetec_retry", "Retry"));
		// Entries like this are format patterns with positional arguments, so callers must pass
		// values in the matching order and types, here a string, an integer and a string.
		elist.add(new LangEntry("com_ralbetec_send_format", "Send %1$s (%2$d %3$s)"));
		elist.add(new LangEntry("com_ralbetec_price_format", "%1$s VND -> %2$d"));
		elist.add(new LangEntry("com_ralbetec_details", "Details"));
		elist.add(new LangEntry("com_ralbetec_payment_error",
				"Currently server is maintaining, please try again later"));
		elist.add(new LangEntry("com_ralbetec_wait_payment", "Waiting for payment result..."));
		elist.add(new LangEntry("com_ralbetec_sms_syntax", "SMS Syntax"));
		elist.add(new LangEntry("com_ralbetec_info", "More Info  "));
		
		elist.add(new LangEntry("com_ralbetec_select_vendor", "Select vendor"));
		elist.add(new LangEntry("com_ralbetec_card_serial", "Card serial"));
		elist.add(new LangEntry("com_ralbetec_card_code", "Card code"));
		elist.add(new LangEntry("com_ralbetec_input_card_serial", "Input card serial"));
		elist.add(new LangEntry("com_ralbetec_input_card_code", "Input card code"));
		elist.add(new LangEntry("com_ralbetec_input_otp", "Input OTP"));
		elist.add(new LangEntry("com_ralbetec_pay", "Pay"));
		elist.add(new LangEntry("com_ralbetec_payment", "Payment"));
		elist.add(new LangEntry("com_ralbetec_confirm_card", "Are you sure you want to pay?"));
		elist.add(new LangEntry("com_ralbetec_congrats", "Congratulations"));
		elist.add(new LangEntry("com_ralbetec_pay_success", "Your transaction has complete successfully. \n Amount: %1$s \n Transaction id: %2$s"));
		elist.add(new LangEntry("com_ralbetec_error", "Error !"));
		elist.add(new LangEntry("com_ralbetec_refund_error", "Cannot refund at this time"));
		elist.add(new LangEntry("com_ralbetec_refund_success", "Your transaction has been refunded"));
		
		elist.add(new LangEntry("com_ralbetec_cant_send_sms", "Your device cannot send SMS. Please use another device"));

		elist.add(new LangEntry("com_ralbetec_pay_on_mobile", "Pay on this device"));
		elist.add(new LangEntry("com_ralbetec_pay_on_other", "Pay on other device"));

		elist.add(new LangEntry("com_ralbetec_input_bank_amount", "Input amount..."));
		elist.add(new LangEntry("com_ralbetec_pay_bank_amount", "Pay %s VND"));
		elist.add(new LangEntry("com_ralbetec_pay_paypal_amount", "Pay %s USD"));

		elist.add(new LangEntry("com_ralbetec_select_bank", "Select bank"));
		elist.add(new LangEntry("com_ralbetec_select_amount", "Select amount"));
		elist.add(new LangEntry("com_ralbetec_bank_confirm_text", "Click on Confirm below to confirm if you completed the transaction via Bank in the website."));
		elist.add(new LangEntry("com_ralbetec_confirm", "Confirm"));
		elist.add(new LangEntry("com_ralbetec_invalid_amount", "Please select amount"));
		elist.add(new LangEntry("com_ralbetec_short_url", "Enter the link below on your browser"));
		
		elist.add(new LangEntry("com_ralbetec_transaction_success", "Transaction success"));
		
		elist.add(new LangEntry("com_ralbetec_paypal_confirmation", "In order to confirm your Paypal transaction, we have sent an email contains verify url to your email account. Please check your email then click the 'Verified transaction' button below. If you not received the verification email yet, please click the 'Re-send verification email' button."));
		elist.add(new LangEntry("com_ralbetec_paypal_verified_transaction", "Verify transaction"));
		elist.add(new LangEntry("com_ralbetec_paypal_resend_email", "Re-send verification email"));
		elist.add(new LangEntry("com_ralbetec_email_sent", "A verification email has been sent to %s"));
		elist.add(new LangEntry("com_ralbetec_confirm_back", "If you quit before verify, your transaction will not be success. Are you sure you want to quit?"));
		elist.add(new LangEntry("com_ralbetec_confirm_refund_success", "Refund successfully"));
		
		elist.add(new LangEntry("com_ralbetec_please_select_bank", "Please select bank"));
		elist.add(new LangEntry("com_ralbetec_please_select_amount", "Please select amount"));

		// This value is an asset folder path rather than display text, read through the same
		// lookup.
		elist.add(new LangEntry("com_ralbetec_assets_fonts_folder", "fonts/"));

		elist.add(new LangEntry("com_ralbetec_select_item", "Select item"));
		elist.add(new LangEntry("com_ralbetec_please_select_item", "Please select item you want to buy"));

		elist.add(new LangEntry("com_ralbetec_title_changelog", "New version available to update"));
		elist.add(new LangEntry("com_ralbetec_changelog_close", "Close"));
		elist.add(new LangEntry("com_ralbetec_current_version", "Your current version: %s"));
		elist.add(new LangEntry("com_ralbetec_new_version", "New version: %s"));
		elist.add(new LangEntry("com_ralbetec_update", "Update"));
		elist.add(new LangEntry("com_ralbetec_downloading_update", "Downloading update..."));
		elist.add(new LangEntry("com_ralbetec_update_notice", "New version available, click here to update"));

		elist.add(new LangEntry("com_ralbetec_welcome_back_msg", "Welcome back, %s"));
		elist.add(new LangEntry("com_ralbetec_input_user", "Username"));
		elist.add(new LangEntry("com_ralbetec_input_password", "Password"));
		elist.add(new LangEntry("com_ralbetec_re_input_password", "Re-enter password"));
		elist.add(new LangEntry("com_ralbetec_input_email", "Email"));
		elist.add(new LangEntry("com_ralbetec_input_baokim_email", "Enter Bảo Kim email"));
		elist.add(new LangEntry("com_ralbetec_registering", "Registering..."));
		elist.add(new LangEntry("com_ralbetec_register_success", "Successfully registered"));
		elist.add(new LangEntry("com_ralbetec_login", "Login"));
		elist.add(new LangEntry("com_ralbetec_quick_login", "Quick Login"));
		elist.add(new LangEntry("com_ralbetec_register", "Register"));
		elist.add(new LangEntry("com_ralbetec_google", "Google"));
		elist.add(new LangEntry("com_ralbetec_facebook", "Facebook"));
		elist.add(new LangEntry("com_ralbetec_loging_in", "Logging in..."));
		elist.add(new LangEntry("com_ralbetec_login_success", "Successfully logged in"));
		elist.add(new LangEntry("com_ralbetec_user_info", "User info"));
		elist.add(new LangEntry("com_ralbetec_logout", "Logout"));
		elist.add(new LangEntry("com_ralbetec_user_id", "User ID: %s"));
		elist.add(new LangEntry("com_ralbetec_user_name", "Username: %s"));
		elist.add(new LangEntry("com_ralbetec_logout_success", "You have logged out"));
		elist.add(new LangEntry("com_ralbetec_remove_success", "Account has been unlinked from this device"));
		elist.add(new LangEntry("com_ralbetec_choose_google_account", "Choose google account"));

		elist.add(new LangEntry("com_ralbetec_choose_payment_method", "Choose payment method"));
		elist.add(new LangEntry("com_ralbetec_choose_amount", "Choose amount"));
		elist.add(new LangEntry("com_ralbetec_select_user", "Select user to login"));
		elist.add(new LangEntry("com_ralbetec_switch", "Switch"));
		elist.add(new LangEntry("com_ralbetec_switch_one", "You only have one account, cannot switch"));
		elist.add(new LangEntry("com_ralbetec_switch_success", "Successfully switched to %s"));

		elist.add(new LangEntry("com_ralbetec_payment_method_sms", "SMS"));
		elist.add(new LangEntry("com_ralbetec_payment_method_sms_premiun", "Premium SMS"));
		elist.add(new LangEntry("com_ralbetec_payment_method_card", "Phone card"));
		elist.add(new LangEntry("com_ralbetec_payment_method_bank", "Internet banking"));
		elist.add(new LangEntry("com_ralbetec_payment_method_paypal", "PayPal"));
		elist.add(new LangEntry("com_ralbetec_payment_method_gp", "Google Play"));
		elist.add(new LangEntry("com_ralbetec_payment_method_ewallet", "E-wallet"));
		elist.add(new LangEntry("com_ralbetec_payment_method_mol", "MOL"));
		elist.add(new LangEntry("com_ralbetec_payment_method_baokim", "Bao kim"));
		elist.add(new LangEntry("com_ralbetec_payment_method_unipin", "UniPin"));

		elist.add(new LangEntry("com_ralbetec_pay_via_sms", "Pay via SMS"));
		elist.add(new LangEntry("com_ralbetec_pay_via", "Pay via"));
		elist.add(new LangEntry("com_ralbetec_pay_via_card", "Phone card"));
		elist.add(new LangEntry("com_ralbetec_pay_via_bank", "Internet banking"));
		elist.add(new LangEntry("com_ralbetec_pay_via_paypal", "PayPal"));
		elist.add(new LangEntry("com_ralbetec_pay_via_gp", "Google Play"));
		elist.add(new LangEntry("com_ralbetec_pay_via_ewallet", "E-wallet"));
		elist.add(new LangEntry("com_ralbetec_pay_via_nl", "Ngân Lượng"));
		elist.add(new LangEntry("com_ralbetec_pay_via_bk", "Bảo Kim"));
		elist.add(new LangEntry("com_ralbetec_pay_via_mol", "MOLPoints"));

		// Each %d slot must receive an integer argument, or formatting throws at run time.
		elist.add(new LangEntry("com_ralbetec_card_info_format", "Card %1$d %2$s -> %3$d"));
		elist.add(new LangEntry("com_ralbetec_bank_amount_format", "%1$d %2$s"));
		elist.add(new LangEntry("com_ralbetec_paypal_amount_format", "%1$s %2$s"));
		elist.add(new LangEntry("com_ralbetec_paypal_item_name", "Pay for %s"));

		elist.add(new LangEntry("com_ralbetec_confirm_payment", "Confirm payment"));
		elist.add(new LangEntry("com_ralbetec_login_ralbetec", "Login with Ralbetec account"));
		elist.add(new LangEntry("com_ralbetec_forget_pass", "Forgot password"));
		elist.add(new LangEntry("com_ralbetec_login_other", "Login with other account"));
		elist.add(new LangEntry("com_ralbetec_delete", "Delete"));

		// validators
		elist.add(new LangEntry("com_ralbetec_validator_email", "The e-mail address is not in a valid format."));
		elist.add(new LangEntry("com_ralbetec_validator_empty", "This field cannot be empty."));
		elist.add(new LangEntry("com_ralbetec_validator_url", "The URL entered is incorrect."));
		elist.add(new LangEntry("com_ralbetec_validator_confirm", "The confirm password does not match."));
		elist.add(new LangEntry("com_ralbetec_validator_alnum", "The value has not only alnum characters"));
		elist.add(new LangEntry("com_ralbetec_validator_hex", "The value has not only hexadecimal digit characters"));
		elist.add(new LangEntry("com_ralbetec_validator_regexp", "The value does not match against pattern."));

		elist.add(new LangEntry("com_ralbetec_update_user_info", "Update account info"));
		elist.add(new LangEntry("com_ralbetec_input_phone", "Phone number (Optional)"));
		elist.add(new LangEntry("com_ralbetec_skip", "Skip"));
		elist.add(new LangEntry("com_ralbetec_update_user", "Update"));
		elist.add(new LangEntry("com_ralbetec_updating", "Updating..."));

		elist.add(new LangEntry("com_ralbetec_username_cannot_empty", "Username cannot be empty"));

		elist.add(new LangEntry("com_ralbetec_warning", "Warning"));
		elist.add(new LangEntry("com_ralbetec_warn_remove_acc", "This account is not update info yet, if you remove it, you cannot login with this account later. Please update account info before remove."));
		elist.add(new LangEntry("com_ralbetec_warn_update_acc", "This account is not update info yet, please update account info now."));
		elist.add(new LangEntry("com_ralbetec_remove_no_update", "Remove anyway"));
		elist.add(new LangEntry("com_ralbetec_update_and_remove", "Update & remove"));

		elist.add(new LangEntry("com_ralbetec_cannot_remove_remain_account", "You only have one account, cannot remove."));
		elist.add(new LangEntry("com_ralbetec_user", "User"));
		elist.add(new LangEntry("com_ralbetec_account", "Account"));
		elist.add(new LangEntry("com_ralbetec_question_change_pass", "Change password?"));
		elist.add(new LangEntry("com_ralbetec_warn_logout", "This account is linked to this device. Do you want to unlink account from device?"));
		elist.add(new LangEntry("com_ralbetec_unlink_account", "Unlink account"));
		elist.add(new LangEntry("com_ralbetec_transaction_log", "History"));

		elist.add(new LangEntry("com_ralbetec_input_password_new", "Enter new password"));

		// Entries in this group mix plain messages with single-argument patterns such as the %s
		// and %d ones below.
		elist.add(new LangEntry("com_ralbetec_validator_less_than_6", "This field must have at least 6 characters"));
		elist.add(new LangEntry("com_ralbetec_payment_not_support_country", "This payment method currently not support in your country"));
		elist.add(new LangEntry("com_ralbetec_gp_amount_format", "%1$s (%2$s)"));
		elist.add(new LangEntry("com_ralbetec_system_maintain", "System is now maintaining, please try again later"));
		elist.add(new LangEntry("com_ralbetec_transaction_id", "ID: %s"));
		elist.add(new LangEntry("com_ralbetec_no_transaction", "You have not make any transaction."));
		elist.add(new LangEntry("com_ralbetec_transaction_amount_format", "%1$s %2$s"));
		elist.add(new LangEntry("com_ralbetec_warning_update_username", "You should change your username here for later use"));
		elist.add(new LangEntry("com_ralbetec_error_message", "Currently cannot connect to server, please try again. [%d]"));
		elist.add(new LangEntry("com_ralbetec_confirm_remove_account", "Are you sure you want to remove this account?"));
		elist.add(new LangEntry("com_ralbetec_name_error", "Only letters (a-z), numbers, underscores and periods are valid"));
		elist.add(new LangEntry("com_ralbetec_exchange_rate", "Exchange Rate"));
		elist.add(new LangEntry("com_ralbetec_sms_confirm_text", "Click on Confirm below to confirm if you completed the transaction via SMS"));
		elist.add(new LangEntry("com_ralbetec_mol_confirm_text", "Click on Confirm below to confirm if you completed the transaction in the website."));
		elist.add(new LangEntry("com_ralbetec_error_occur", "An unexpected error occurs, please try again."));
		elist.add(new LangEntry("com_ralbetec_phone_num_validation", "Phone Number contains 6 - 20 digit number"));
		elist.add(new LangEntry("com_ralbetec_user_has_no_email_warning", "Please update your information to avoid account lost"));
		elist.add(new LangEntry("com_ralbetec_logout_confim", "You are about to logout. Are you sure?"));
		elist.add(new LangEntry("com_ralbetec_dont_show_again", "Don't show again"));
		elist.add(new LangEntry("com_ralbetec_guild_show_sdk_button_again", "Place the device face down to show floating button again."));

		elist.add(new LangEntry("com_ralbetec_no_package_suite", "Please choose other payment methods."));
		elist.add(new LangEntry("com_ralbetec_input_phone_no", "Input phone number:"));
		
		elist.add(new LangEntry("com_ralbetec_input_the_otp_code", "Input the OTP code:"));
		elist.add(new LangEntry("com_ralbetec_logout_quest", "Do you want to logout? Click"));
		elist.add(new LangEntry("com_ralbetec_no_login_method_suite", "Please choose other login methods"));
		
		elist.add(new LangEntry("com_ralbetec_input_password_current", "Current password"));

		elist.add(new LangEntry("com_ralbetec_active_game_message", "Input active code to play"));
		elist.add(new LangEntry("com_ralbetec_active_game_header", "Active code"));

		elist.add(new LangEntry("com_ralbetec_search_bank", "Search Bank"));
		elist.add(new LangEntry("com_ralbetec_search_notice_call_help", "Do you want to contact with customer service?"));
		elist.add(new LangEntry("com_ralbetec_invite_fb_friends", "Invite Friends"));
		

		// Catching every exception keeps a failed insert from aborting onCreate, at the cost of a
		// possibly incomplete English table.
		try {
			insertEntries(db, elist);
		} catch (Exception e) {
			e.printStackTrace();
		}

		Log.i("DB", "Done Init TempleDB");
	}
}
