package com.zenrivio.apps.easmail.contact;

import java.io.Serializable;

/**
 * A contact of the account's Contacts folder or of the directory (GAL): names, addresses, phones,
 * company, postal address and photo, with its server id and folder, and its row in the device's
 * address book (raw contact id) with whether it was edited there. A name, address, phone, company, title or
 * postal address that is not set reads as "" (the screens trim and compare them).
 */
public class ContactDetails implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored or passed instances readable while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * −1 until the store gives the contact a row. MessagingController.queuePendingContactCommand
     * writes this id into the queued command, and synchronizeContact builds a bare ContactDetails,
     * still at −1, for a queued delete.
     */
    private long id = -1;
    private String firstName;
    private String middleName;
    private String lastName;
    private char firstInitial;
    private char middleInitial;
    private char lastInitial;
    private String workEmail;
    private String personalEmail;
    private String workPhone;
    private String homePhone;
    private String mobilePhone;
    private String company;
    private String title;
    private String postalAddress;
    private String imagePath;
    /**
     * The array is kept and returned as the same reference, so a change the caller makes to it
     * shows here as well.
     */
    private byte[] blobImage;
    /**
     * For a queued delete, synchronizeContact fills this from the second line of the pending
     * command.
     */
    private String serverId;
    private String folderId;
    private String rawContactID;
    private String isEdited;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * An unset name and an empty name both read as "", so callers cannot tell them apart.
     */
    public String getFirstName() {
        return firstName == null ? "" : firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getMiddleName() {
        return middleName == null ? "" : middleName;
    }

    public void setMiddleName(String middleName) {
        this.middleName = middleName;
    }

    public String getLastName() {
        return lastName == null ? "" : lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public char getFirstInitial() {
        return firstInitial;
    }

    public void setFirstInitial(char firstInitial) {
        this.firstInitial = firstInitial;
    }

    public char getMiddleInitial() {
        return middleInitial;
    }

    public void setMiddleInitial(char middleInitial) {
        this.middleInitial = middleInitial;
    }

    public char getLastInitial() {
        return lastInitial;
    }

    public void setLastInitial(char lastInitial) {
        this.lastInitial = lastInitial;
    }

    /**
     * As with the names, an email address that was never set reads as "".
     */
    public String getWorkEmail() {
        return workEmail == null ? "" : workEmail;
    }

    public void setWorkEmail(String workEmail) {
        this.workEmail = workEmail;
    }

    public String getPersonalEmail() {
        return personalEmail == null ? "" : personalEmail;
    }

    public void setPersonalEmail(String personalEmail) {
        this.personalEmail = personalEmail;
    }

    public String getWorkPhone() {
        return workPhone == null ? "" : workPhone;
    }

    public void setWorkPhone(String workPhone) {
        this.workPhone = workPhone;
    }

    public String getHomePhone() {
        return homePhone == null ? "" : homePhone;
    }

    public void setHomePhone(String homePhone) {
        this.homePhone = homePhone;
    }

    public String getMobilePhone() {
        return mobilePhone == null ? "" : mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getCompany() {
        return company == null ? "" : company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPostalAddress() {
        return postalAddress == null ? "" : postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Null when no photo bytes were set.
     */
    public byte[] getBlobImage() {
        return blobImage;
    }

    public void setBlobImage(byte[] blobImage) {
        this.blobImage = blobImage;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getRawContactID() {
        return rawContactID;
    }

    public void setRawContactID(String rawContactID) {
        this.rawContactID = rawContactID;
    }

    public String getIsEdited() {
        return isEdited;
    }

    public void setIsEdited(String isEdited) {
        this.isEdited = isEdited;
    }
}
