/*
 * Plain bean for one author's profile texts, counts and follow flag. It is filled from the
 * self-media info response by TransUtils.fastJSonTransform through SelfMediaInfoMode and its
 * setters.
 */
package com.lanmelor.details.been.info;

public class SelfMediaInfoMeta {
    private String personHomePageUrl;
    private String userImage;
    private String userName;
    private String description;
    private int dynamicNumber;
    private int fansNumber;
    /**
     * SelfMediaAttentionController reports this value as the follow state. A Java boolean field
     * starts as false and the int counts start as 0, which is what they keep if parsing never sets
     * them.
     */
    private boolean hasAttention;

    public String getPersonHomePageUrl() { return personHomePageUrl; }
    public void setPersonHomePageUrl(String personHomePageUrl) { this.personHomePageUrl = personHomePageUrl; }
    public String getUserImage() { return userImage; }
    public void setUserImage(String userImage) { this.userImage = userImage; }
    public String getUserName() { return userName; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getDescription() { return description; }
    public void setDescription(String description) { this.description = description; }
    public int getDynamicNumber() { return dynamicNumber; }
    public void setDynamicNumber(int dynamicNumber) { this.dynamicNumber = dynamicNumber; }
    public int getFansNumber() { return fansNumber; }
    public void setFansNumber(int fansNumber) { this.fansNumber = fansNumber; }
    public boolean isHasAttention() { return hasAttention; }
    public void setHasAttention(boolean hasAttention) { this.hasAttention = hasAttention; }
}
