/*
 * Carries three strings, token, filename and bucket, with no checks or derived values, so each may
 * be null until set.
 */
package com.solbefen.mh.service.entity;

public class UploadTokenBean {
    private String token;
    private String filename;
    private String bucket;

    public String getBucket() {
        return bucket;
    }

    public String getFilename() {
        return filename;
    }

    public String getToken() {
        return token;
    }

    public void setBucket(final String bucket) {
        this.bucket = bucket;
    }

    public void setFilename(final String filename) {
        this.filename = filename;
    }

    public void setToken(final String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Lists bucket before filename, so log output does not follow the field declaration order.
        return "UploadTokenBean{"
                + "token='" + token + '\''
                + ", bucket='" + bucket + '\''
                + ", filename='" + filename + '\''
                + '}';
    }
}
