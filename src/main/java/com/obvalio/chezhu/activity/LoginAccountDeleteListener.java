/*
 * Deletes one saved account both from storage through userDao and from Login's userNames list,
 * then refreshes the dropdown.
 */
package com.obvalio.chezhu.activity;

import android.view.View;

import com.obvalio.chezhu.model.UserInfo;

class LoginAccountDeleteListener implements View.OnClickListener {
    final LoginAccountAdapter adapter;
    final int position;

    LoginAccountDeleteListener(LoginAccountAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Login login = adapter.login;
        // If the typed name, with spaces removed, is the account being deleted, both inputs are
        // cleared and the dropdown is hidden.
        if (login.usernameInput.getText().toString().replaceAll(" ", "").equals(((UserInfo) login.userNames.get(position)).getUserName())) {
            login.usernameInput.setText("");
            login.passwordInput.setText("");
            login.userNameList.setVisibility(View.GONE);
            login.listVisible = false;
        }
        // Storage is updated before remove() shifts later entries down, so both steps act on the
        // same entry.
        login.userDao.deleteUser((UserInfo) login.userNames.get(position));
        login.userNames.remove(position);
        login.userNameAdapter.notifyDataSetChanged();
    }
}
