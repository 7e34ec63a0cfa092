package com.obvalio.chezhu.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.obvalio.chezhu.model.UserInfo;

/**
 * Fills the password of a stored account when its name is entered or picked; any other name
 * clears the password field.
 */
class UsernameWatcher implements TextWatcher {
	final Login login;

	UsernameWatcher(Login login) {
		this.login = login;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String password = "";
		for (Object user : login.userNames)
			if (((UserInfo) user).getUserName().equals(s.toString().replaceAll(" ", "")))
				password = ((UserInfo) user).getUserPassword();
		login.passwordInput.setText(password);
	}
}
