/*
 * Reports file actions as user-behaviour events through MainService.userAction, each call pairing
 * a UserBehaviour code with a status and the file ID. Every action has a success method and a
 * failure method that differ only in status: 0x02 for success and 0x03 for failure.
 */
package com.priratra.globallibs.business;

import com.priratra.globallibs.constant.UserBehaviour;

/**
 * getInstance builds one instance lazily. The methods keep no state, so the instance only groups
 * the calls.
 */
public class UserBehaviourMgr {
    private static UserBehaviourMgr _instance;

    public static UserBehaviourMgr getInstance() {
        if (_instance == null) {
            _instance = new UserBehaviourMgr();
        }
        return _instance;
    }

    public void filePrint_success(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_PRINT, 0x02, fileID);
    }

    public void filePrint_failed(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_PRINT, 0x03, fileID);
    }

    public void fileShare_success(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_SHARE2, 0x02, fileID);
    }

    public void fileShare_failed(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_SHARE2, 0x03, fileID);
    }

    public void fileExport_success(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_EXPORT2, 0x02, fileID);
    }

    public void fileExport_failed(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_EXPORT2, 0x03, fileID);
    }

    /**
     * The PDF and image variants report their own codes, DOC_2_PDF_SHARE2 and DOC_2_IMG_SHARE2,
     * not DOC_SHARE2, so they are counted apart from plain file sharing.
     */
    public void file2PdfShare_success(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_2_PDF_SHARE2, 0x02, fileID);
    }

    public void file2PdfShare_failed(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_2_PDF_SHARE2, 0x03, fileID);
    }

    public void file2ImgShare_success(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_2_IMG_SHARE2, 0x02, fileID);
    }

    public void file2ImgShare_failed(int fileID) {
        MainService.getInstance().userAction(UserBehaviour.DOC_2_IMG_SHARE2, 0x03, fileID);
    }
}
