// Stand-in for the Google Play services AccountPicker (not served by any registry): only the members the game calls.
package com.google.android.gms.common;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

public final class AccountPicker
{
	public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.common.AccountPicker.CHOOSE_ACCOUNT";

	private AccountPicker()
	{
	}

	/**
	 * An intent for the account chooser screen, carrying the allowed account types (extra
	 * "allowableAccountTypes") and "alwaysPromptForAccount". The other arguments are not used.
	 */
	public static Intent newChooseAccountIntent(Account selectedAccount, ArrayList<Account> allowableAccounts,
			String[] allowableAccountTypes, boolean alwaysPromptForAccount, String descriptionOverrideText,
			String addAccountAuthTokenType, String[] addAccountRequiredFeatures, Bundle addAccountOptions)
	{
		Intent intent = new Intent(ACTION_CHOOSE_ACCOUNT);
		intent.putExtra("allowableAccountTypes", allowableAccountTypes);
		intent.putExtra("alwaysPromptForAccount", alwaysPromptForAccount);
		return intent;
	}
}
