/*
 * Holds a feedback to send: the Content text, the Images string and FileList. Each entry in
 * FileList wraps one uploaded picture's path in a FileListBean.
 */
package com.evtavex.jinglelife.bean;

import java.util.List;

/**
 * Request body of a feedback: its text, and Images, the uploaded pictures' paths joined with
 * commas from FileList.
 */
public class FeedBackUploadBean {

    private String Content;
    /**
     * Nothing here builds Images from FileList, so whoever fills the bean must keep the two in
     * step.
     */
    private String Images;
    private List<FileListBean> FileList;

    public String getContent() {
        return Content;
    }

    public void setContent(String value) {
        this.Content = value;
    }

    public String getImages() {
        return Images;
    }

    public void setImages(String value) {
        this.Images = value;
    }

    public List<FileListBean> getFileList() {
        return FileList;
    }

    public void setFileList(List<FileListBean> value) {
        this.FileList = value;
    }

    /**
     * Each FileListBean wraps a single path, so n pictures take n one-field objects.
     */
    public static class FileListBean {

        private String FilePath;

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String value) {
            this.FilePath = value;
        }
    }
}
