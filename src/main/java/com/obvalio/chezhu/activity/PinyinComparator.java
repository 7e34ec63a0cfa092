/*
 * Orders contacts only by their one-character sort letter using Chinese-locale collation, so
 * contacts with the same letter compare equal and their names are never looked at.
 */
package com.obvalio.chezhu.activity;

import com.obvalio.chezhu.model.Contact;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

public class PinyinComparator implements Comparator<Contact> {
    final FriendList friendList;

    public PinyinComparator(FriendList friendList) {
        this.friendList = friendList;
    }

    @Override
    public int compare(Contact lhs, Contact rhs) {
        Collator cmp = Collator.getInstance(Locale.CHINA);
        return cmp.compare(lhs.getSortLetter(), rhs.getSortLetter());
    }
}
