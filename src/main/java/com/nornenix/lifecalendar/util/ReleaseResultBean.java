/*
 * Holds the outcome of a release upload: extends UploadResultBean with the released
 * PhotoReleaseBean, a failure flag that starts false, and the positions of media items that
 * failed.
 */
package com.nornenix.lifecalendar.util;

import com.nornenix.lifecalendar.model.PhotoReleaseBean;
import com.nornenix.lifecalendar.model.UploadResultBean;

import java.util.ArrayList;
import java.util.List;

public class ReleaseResultBean extends UploadResultBean {
    private static final long serialVersionUID = 1L;

    private PhotoReleaseBean photoReleaseBean;

    private boolean isReleaseFailed = false;

    /**
     * Stays null until a position is added or a list is set.
     */
    private List<Integer> failedMediaPositionList;

    public PhotoReleaseBean getPhotoReleaseBean() {
        return photoReleaseBean;
    }

    public void setPhotoReleaseBean(PhotoReleaseBean photoReleaseBean) {
        this.photoReleaseBean = photoReleaseBean;
    }

    public boolean isReleaseFailed() {
        return isReleaseFailed;
    }

    public void setReleaseFailed(boolean isReleaseFailed) {
        this.isReleaseFailed = isReleaseFailed;
    }

    /**
     * May return null when no failure was ever recorded.
     */
    public List<Integer> getFailedMediaPositionList() {
        return failedMediaPositionList;
    }

    public void setFailedMediaPositionList(List<Integer> failedMediaPositionList) {
        this.failedMediaPositionList = failedMediaPositionList;
    }

    /**
     * Creates the list on first use; calling with 2 then 5 gives [2, 5], and duplicates are kept.
     */
    public void addFailedMediaPosition(int position) {
        if (failedMediaPositionList == null) {
            failedMediaPositionList = new ArrayList<Integer>();
        }
        failedMediaPositionList.add(position);
    }
}
