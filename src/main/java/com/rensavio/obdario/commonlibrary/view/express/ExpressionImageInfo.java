/*
 * Holds one expression entry, with Gson-mapped fields for its id, large and thumbnail URLs, time
 * and file MD5. It also carries local-only fields, such as a drawable resource id, file name,
 * local path, type code and a selection flag.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import androidx.annotation.Nullable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ExpressionImageInfo implements Serializable {
    private static final long serialVersionUID = 2961333247158665079L;
    /**
     * Marks the add-button placeholder rather than a real expression.
     */
    public static final String DEFAULT_ID_ADD = "-1";
    public static final int EXPRESS_USER = 2;
    public static final int EXPRESS_OBDARIO = 3;
    public Long _id;

    @SerializedName("expression_id")
    public String faceId = "";
    public int faceResId = 0;
    @SerializedName("large")
    public String faceUrl = "";
    @SerializedName("thumb")
    public String faceThumbUrl = "";
    @SerializedName("time")
    public String time = "";
    public String fileName = "";
    @SerializedName("file_md5")
    public String fileMd5;
    public String localPath = "";
    public String extJson;
    /**
     * New entries default to the user type unless a caller sets EXPRESS_OBDARIO.
     */
    public int expressType = EXPRESS_USER;
    public boolean isSelect = false;

    public ExpressionImageInfo() {
    }

    public ExpressionImageInfo(String faceId, int faceResId) {
        this.faceId = faceId;
        this.faceResId = faceResId;
    }

    /**
     * Two entries are equal when their faceIds match; when this entry's faceId is null, it falls
     * back to identity comparison.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj != null && obj instanceof ExpressionImageInfo && faceId != null) {
            return faceId.equals(((ExpressionImageInfo) obj).faceId);
        }
        return super.equals(obj);
    }
}
