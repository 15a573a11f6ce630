/*
 * Builds dialog fragments, filling their text from Resources, and shows them through the passed
 * manager of type i. Most show methods first call a(tag) on that manager and go on only when it
 * returns null, so repeated calls with the same tag create nothing new while that result is
 * non-null; showDialogWithData, showSwitchDialog and showShareDialog skip that check. The choice,
 * prompt, register and input fragments are added into R.id.rl_login_dialog_root through a p
 * obtained from the manager. The others are passed to the fragment's own a call. Book and resource
 * shares funnel through showShareDialogDefault into showShareDialog, which is gated by
 * ShareDialogFragment.canShare.
 */
package com.bravano.vvportal.worker;

import android.content.res.Resources;

import androidx.e.a.i;
import androidx.e.a.p;

import cn.storychina.aXMdDn1.R;

import com.bravano.vvportal.entity.BookItem;
import com.bravano.vvportal.entity.PayInfo;
import com.bravano.vvportal.entity.ResourceItem;
import com.bravano.vvportal.fragment.dialog.ChoiceDialogFragment;
import com.bravano.vvportal.fragment.dialog.CommonDialogFragment;
import com.bravano.vvportal.fragment.dialog.InputDialogFragment;
import com.bravano.vvportal.fragment.dialog.LoginDialogFragment;
import com.bravano.vvportal.fragment.dialog.PayDialogFragment;
import com.bravano.vvportal.fragment.dialog.PromptDialogFragment;
import com.bravano.vvportal.fragment.dialog.RegisterOneFragment;
import com.bravano.vvportal.fragment.dialog.ShareDialogFragment;
import com.bravano.vvportal.image.ImageUrlHelper;
import com.bravano.vvportal.link.ResourceUrlHelper;
import com.bravano.vvportal.multimedia.model.MediaItem;

import java.util.ArrayList;

/**
 * 弹出对话框类
 */

public class DialogLauncher {

    /**
     * Does nothing when fragManager.a(tag) is non-null. The seven-argument newInstance receives
     * null first and then the two resource strings, with both flags false.
     */
    public static void showTipDialog(Resources res, i fragManager, String tag) {
        if (fragManager.a(tag) == null) {
            String title = res.getString(R.string.sts_14045);
            String des = res.getString(R.string.sts_14046);
            CommonDialogFragment frag = CommonDialogFragment.newInstance(tag, null, title, des, null, false, false);
            frag.a(fragManager, tag);
        }
    }

    /**
     * Uses the eight-argument newInstance, with des passed after both button strings rather than
     * beside the title. The listener is set before the a(fragManager, tag) call.
     */
    public static void showChoiceDialog(Resources res, i fragManager, String tag, CommonDialogFragment.CommonDialogListener listener) {
        if (fragManager.a(tag) == null) {
            String title = res.getString(R.string.sts_14041);
            String left = res.getString(R.string.sts_14043);
            String right = res.getString(R.string.sts_14044);
            String des = res.getString(R.string.sts_14042);
            CommonDialogFragment frag = CommonDialogFragment.newInstance(tag, title, null, left, right, des, false, false);
            frag.setListener(listener);
            frag.a(fragManager, tag);
        }
    }

    /**
     * There is no a(tag) check, so each call builds a new fragment under the same tag. The four
     * entry values go to setEntryData, and both trailing flags are true, unlike the tip and choice
     * dialogs.
     */
    public static void showDialogWithData(Resources res, i fragManager, String tag, CommonDialogFragment.CommonDialogListener listener, String leftEntryTitle, String leftEntryDes, int leftEntryCount, String rightEntry) {
        String title = res.getString(R.string.sts_12018);
        String left = res.getString(R.string.sts_14008);
        String right = res.getString(R.string.sts_14027);
        CommonDialogFragment frag = CommonDialogFragment.newInstance(tag, null, title, left, right, true, true);
        frag.setEntryData(leftEntryTitle, leftEntryDes, leftEntryCount, rightEntry);
        frag.setListener(listener);
        frag.a(fragManager, tag);
    }

    /**
     * Also unchecked. When checked is true, right is sts_14028, left is null and
     * setSingleButton(true) is called. When false, right is sts_20007 and left is sts_20006. Note
     * that right is passed before left.
     */
    public static void showSwitchDialog(Resources res, i fragManager, String tag, boolean checked, CommonDialogFragment.CommonDialogListener listener) {
        String title = res.getString(R.string.sts_20004);
        String des = res.getString(R.string.sts_20005);
        String right = checked ? res.getString(R.string.sts_14028) : res.getString(R.string.sts_20007);
        String left = checked ? null : res.getString(R.string.sts_20006);
        CommonDialogFragment frag = CommonDialogFragment.newInstance(tag, title, des, right, left, false, false);
        frag.setSingleButton(checked);
        frag.setListener(listener);
        frag.a(fragManager, tag);
    }

    /**
     * Checked like showTipDialog. Only one button string is passed, with the same two true flags
     * as showDialogWithData.
     */
    public static void showConfirmDialog(Resources res, i fragManager, String tag) {
        if (fragManager.a(tag) == null) {
            String title = res.getString(R.string.sts_12019);
            String right = res.getString(R.string.sts_14028);
            CommonDialogFragment frag = CommonDialogFragment.newInstance(tag, null, title, right, null, true, true);
            frag.a(fragManager, tag);
        }
    }

    /**
     *  SHARE
     */
    public static void dismissShareDialog(i fragManager) {
        // The tag matches the one showShareDialog always uses; a null result is skipped.
        ShareDialogFragment fragment = (ShareDialogFragment) fragManager.a("FRAG_VVP_SHARE");
        if (fragment != null) {
            fragment.a();
        }
    }

    /**
     * LOGIN
     */
    public static void showChoiceFragment(i fragmentManager, String tag, ChoiceDialogFragment.ChoiceDialogListener listener) {
        // p is taken from fragmentManager.a() before the tag check, even when nothing ends up
        // being added.
        p ft = fragmentManager.a();
        ChoiceDialogFragment chooseDialog = (ChoiceDialogFragment) fragmentManager.a(tag);
        if (chooseDialog == null) {
            chooseDialog = ChoiceDialogFragment.newInstance();
            chooseDialog.setListener(listener);
            // A null name is given to ft.a before the add. The fragment then goes into
            // R.id.rl_login_dialog_root under the caller's tag, and c() is called on the result.
            // The prompt, register and input methods repeat these steps.
            ft.a((String) null);
            ft.a(R.id.rl_login_dialog_root, chooseDialog, tag).c();
        }
    }

    public static void showLoginDialog(i fragmentManager, String tag, boolean isFromBook, boolean directlyFromBook, boolean isFromDownload, LoginDialogFragment.LoginDialogListener listener) {
        p ft = fragmentManager.a();
        LoginDialogFragment loginDialog = (LoginDialogFragment) fragmentManager.a(tag);
        if (loginDialog == null) {
            // Unlike the other login-flow fragments, this one is handed the transaction through
            // its own a(ft, tag) and is not placed into rl_login_dialog_root. The three flags pass
            // straight to newInstance.
            loginDialog = LoginDialogFragment.newInstance(isFromBook, directlyFromBook, isFromDownload);
            loginDialog.setListener(listener);
            loginDialog.a(ft, tag);
        }
    }

    public static void showPromptDialog(i fragmentManager, String tag, int type, PromptDialogFragment.PromptDialogListener listener, boolean disableBack) {
        p ft = fragmentManager.a();
        PromptDialogFragment promptDialog = (PromptDialogFragment) fragmentManager.a(tag);
        if (promptDialog == null) {
            // type and disableBack go to newInstance in that order.
            promptDialog = PromptDialogFragment.newInstance(type, disableBack);
            promptDialog.setListener(listener);
            ft.a((String) null);
            ft.a(R.id.rl_login_dialog_root, promptDialog, tag).c();
        }
    }

    public static void showRegisterDialog(i fragmentManager, String tag, int index, RegisterOneFragment.RegisterDialogListener listener, boolean backHome, boolean disableBack, boolean directlyFromBook) {
        p ft = fragmentManager.a();
        RegisterOneFragment register = (RegisterOneFragment) fragmentManager.a(tag);
        if (register == null) {
            // Arguments reach newInstance as index, backHome, disableBack, directlyFromBook, which
            // is not this method's parameter order.
            register = RegisterOneFragment.newInstance(index, backHome, disableBack, directlyFromBook);
            register.setListener(listener);
            ft.a((String) null);
            ft.a(R.id.rl_login_dialog_root, register, tag).c();
        }
    }

    public static void showInputDialog(String mobileLetters, i fragmentManager, String tag, int type, InputDialogFragment.InputDialogListener listener, boolean eliminatePreviousPage) {
        p ft = fragmentManager.a();
        InputDialogFragment inputDialog = (InputDialogFragment) fragmentManager.a(tag);
        if (inputDialog == null) {
            // mobileLetters, type and eliminatePreviousPage go to newInstance; placement matches
            // the prompt fragment.
            inputDialog = InputDialogFragment.newInstance(mobileLetters, type, eliminatePreviousPage);
            inputDialog.setListener(listener);
            ft.a((String) null);
            ft.a(R.id.rl_login_dialog_root, inputDialog, tag).c();// 添加Fragment
        }
    }

    public static void dismissLoginDialog(i fragmentManager) {
        // Always uses "FRAG_LOGIN_DIALOG", whatever tag showLoginDialog was given, so it only
        // reaches a login dialog shown under that tag.
        LoginDialogFragment loginDialog = (LoginDialogFragment) fragmentManager.a("FRAG_LOGIN_DIALOG");
        if (loginDialog != null) {
            loginDialog.a();
        }
    }

    public static void showPayDialog(i fragmentManager, int bookID, int columnID, int type, String title, int price, String productId, String payType, String companyName, PayDialogFragment.PayDialogListener listener, boolean autoPay, PayInfo payInfo, String shareLink, String shareIntro, ArrayList<MediaItem> mAlbums, int mIndex, boolean isDirectlyFromDownload) {
        p fragmentTransaction = fragmentManager.a();
        // The tag is fixed to "FRAG_PAY" for both the check and the a call.
        PayDialogFragment purchase = (PayDialogFragment) fragmentManager.a("FRAG_PAY");
        if (purchase == null) {
            // title moves from fourth place in this method's signature to after payType here; the
            // other values keep their relative order.
            purchase = PayDialogFragment.newInstance(bookID, columnID, type, price, productId, payType, title, companyName, autoPay, payInfo, shareLink, shareIntro, mAlbums, mIndex, isDirectlyFromDownload);
            purchase.setListener(listener);
            purchase.a(fragmentTransaction, "FRAG_PAY");
        }
    }

    public static void shareBookItem(i fragmentManager, BookItem bookItem) {
        // Delegates with epubType 0 and epubCover 0L.
        shareBookItemAt(fragmentManager, bookItem, 0, 0L);
    }

    public static void shareBookItemAt(i fragmentManager, BookItem bookItem, int epubType, long epubCover) {
        String coverUri = ImageUrlHelper.getBookCoverUrl(bookItem);
        String shareUrl = ResourceUrlHelper.getBookShareUrl(bookItem);
        // shareFromBook is false, pageId and position are -1, shareType is 1 and shareId is the
        // book id; the book's category goes last.
        showShareDialogDefault(fragmentManager, false, -1, -1, bookItem.tab, bookItem.title, 1, bookItem.id, shareUrl, coverUri, bookItem.intro, epubType, epubCover, bookItem.category);
    }

    public static void shareResourceItem(i fragmentManager, ResourceItem resourceItem) {
        String coverUri = ImageUrlHelper.getCoverUrl(resourceItem.imageId, resourceItem.title, resourceItem.imageType);
        String shareUrl = ResourceUrlHelper.getResourceShareUrl(resourceItem);
        // Same shape as the book path, but with shareType 2 and with view type, cover and category
        // all 0.
        showShareDialogDefault(fragmentManager, false, -1, -1, resourceItem.tab, resourceItem.title, 2, resourceItem.id, shareUrl, coverUri, resourceItem.intro, 0, 0L, 0);
    }

    private static void showShareDialogDefault(i fragMgr, boolean shareFromBook, int pageId, int position, int tab, String title,
                                               int shareType, int shareId, String shareLink, String contentUrl, String intro,
                                               int shareBookViewType, long epubCover, int shareBookCategory) {

        // Fixes requestCode to 1 and feedbackId to an empty string, so every share started from
        // shareBookItemAt or shareResourceItem carries these two values.
        showShareDialog(fragMgr, shareFromBook, pageId, position, tab, title,
                shareType, shareId, shareLink, contentUrl, intro,
                shareBookViewType, epubCover, 1, "", shareBookCategory);
    }

    public static void showShareDialog(i fragMgr, boolean shareFromBook, int pageId, int position, int tab, String title,
                                       int shareType, int shareId, String shareLink, String contentUrl, String intro,
                                       int shareBookViewType, long epubCover,
                                       int requestCode, String feedbackId, int shareBookCategory) {

        // canShare sees only part of the arguments, and nothing is created when it returns false.
        // It does not see the link, cover URL, view type, cover id, request code, feedback id or
        // category.
        if (ShareDialogFragment.canShare(shareFromBook, pageId, position, tab, title, shareType, shareId, intro)) {
            ShareDialogFragment dialog = ShareDialogFragment.newInstance(shareFromBook, pageId, position, tab, title, shareType, shareId, shareLink, contentUrl, intro, shareBookViewType, epubCover, requestCode, feedbackId, shareBookCategory);
            dialog.a(fragMgr, "FRAG_VVP_SHARE");
        }
    }
}
