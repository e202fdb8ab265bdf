/*
 * Persists the latest account as Gson JSON under key "account" in a private "account" preferences
 * file. Each save overwrites the previous entry, and getInstance builds a new wrapper on every
 * call.
 */
package com.app.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.model.AccountInfo;
import com.google.gson.Gson;

/**
 * 本机账号存储：记下最近登录的账号
 */
public class AccountStore {
	private final SharedPreferences preferences;

	private AccountStore(Context context) {
		preferences = context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	public static AccountStore getInstance(Context context) {
		return new AccountStore(context);
	}

	public void save(AccountInfo account) {
		preferences.edit().putString("account", new Gson().toJson(account)).apply();
	}
}
