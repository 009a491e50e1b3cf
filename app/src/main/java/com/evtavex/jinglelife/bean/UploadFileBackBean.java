package com.evtavex.jinglelife.bean;

public class UploadFileBackBean extends BaseBackBean {

    private DataBean Data;

    public DataBean getData() {
        return Data;
    }

    public void setData(DataBean value) {
        this.Data = value;
    }

    /**
     * FilePath is the full address of the stored file, FileName its path on the server.
     */
    public static class DataBean {

        private String FilePath;
        private String FileName;

        public String getFilePath() {
            return FilePath;
        }

        public void setFilePath(String value) {
            this.FilePath = value;
        }

        public String getFileName() {
            return FileName;
        }

        public void setFileName(String value) {
            this.FileName = value;
        }
    }
}
