/*
 * Holds a presentation's summary and statistics values as plain mutable properties, one getter and
 * setter pair per field, with no logic tying the fields together. Every field is an object type
 * and starts null. A property the file did not supply therefore reads back as null, not as zero,
 * false or an empty string, so callers must check for null before unboxing a count or flag.
 */
package com.tf.show.doc;

import java.math.BigInteger;
import java.util.Date;

/**
 * The summary and statistics of a presentation, as its file stores them.
 */
public class DocumentProperties {

    private String applicationName;
    private String author;
    private String category;
    /**
     * The counts are Integer rather than int, so an absent count (null) stays distinct from a real
     * count of zero.
     */
    private Integer characterCount;
    private String comments;
    private String company;
    /**
     * Dates are stored and returned by reference; changing a Date returned by a getter changes the
     * value held here.
     */
    private Date created;
    private Integer hiddenSlideCount;
    private String keywords;
    private String lastAuthor;
    private Date lastPrinted;
    /**
     * Like created and lastPrinted, this stays null unless a setter supplies it; no getter
     * substitutes a current time.
     */
    private Date lastSaved;
    private Integer lineCount;
    /**
     * Boolean rather than boolean, so an absent flag is null instead of false.
     */
    private Boolean linksDirty;
    private String manager;
    private Integer multimediaClipCount;
    private Integer noteCount;
    private Integer pageCount;
    private Integer paragraphCount;
    private String presentationFormat;
    private Integer revisionNumber;
    private Boolean scaleCrop;
    private Integer security;
    private Integer slideCount;
    private String subject;
    private String template;
    private String title;
    /**
     * BigInteger, unlike the Integer counts, so a value beyond long range still fits; no unit is
     * applied or converted in this class.
     */
    private BigInteger totalEditingTime;
    private Integer wordCount;

    /**
     * No getter or setter converts, checks or trims its value, and each setter accepts null to
     * clear its property.
     */
    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Integer getCharacterCount() {
        return characterCount;
    }

    public void setCharacterCount(Integer characterCount) {
        this.characterCount = characterCount;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        // The Date passed in is kept as is, not copied.
        this.created = created;
    }

    public Integer getHiddenSlideCount() {
        return hiddenSlideCount;
    }

    public void setHiddenSlideCount(Integer hiddenSlideCount) {
        this.hiddenSlideCount = hiddenSlideCount;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getLastAuthor() {
        return lastAuthor;
    }

    public void setLastAuthor(String lastAuthor) {
        this.lastAuthor = lastAuthor;
    }

    public Date getLastPrinted() {
        return lastPrinted;
    }

    public void setLastPrinted(Date lastPrinted) {
        this.lastPrinted = lastPrinted;
    }

    public Date getLastSaved() {
        return lastSaved;
    }

    public void setLastSaved(Date lastSaved) {
        this.lastSaved = lastSaved;
    }

    public Integer getLineCount() {
        return lineCount;
    }

    public void setLineCount(Integer lineCount) {
        this.lineCount = lineCount;
    }

    public Boolean getLinksDirty() {
        return linksDirty;
    }

    public void setLinksDirty(Boolean linksDirty) {
        this.linksDirty = linksDirty;
    }

    public String getManager() {
        return manager;
    }

    public void setManager(String manager) {
        this.manager = manager;
    }

    public Integer getMultimediaClipCount() {
        return multimediaClipCount;
    }

    public void setMultimediaClipCount(Integer multimediaClipCount) {
        this.multimediaClipCount = multimediaClipCount;
    }

    public Integer getNoteCount() {
        return noteCount;
    }

    public void setNoteCount(Integer noteCount) {
        this.noteCount = noteCount;
    }

    public Integer getPageCount() {
        return pageCount;
    }

    public void setPageCount(Integer pageCount) {
        this.pageCount = pageCount;
    }

    public Integer getParagraphCount() {
        return paragraphCount;
    }

    public void setParagraphCount(Integer paragraphCount) {
        this.paragraphCount = paragraphCount;
    }

    public String getPresentationFormat() {
        return presentationFormat;
    }

    public void setPresentationFormat(String presentationFormat) {
        this.presentationFormat = presentationFormat;
    }

    public Integer getRevisionNumber() {
        return revisionNumber;
    }

    public void setRevisionNumber(Integer revisionNumber) {
        this.revisionNumber = revisionNumber;
    }

    public Boolean getScaleCrop() {
        return scaleCrop;
    }

    public void setScaleCrop(Boolean scaleCrop) {
        this.scaleCrop = scaleCrop;
    }

    public Integer getSecurity() {
        return security;
    }

    public void setSecurity(Integer security) {
        this.security = security;
    }

    public Integer getSlideCount() {
        return slideCount;
    }

    /**
     * Nothing here keeps this count consistent with hiddenSlideCount, pageCount or any other
     * field; each holds only what its setter last received.
     */
    public void setSlideCount(Integer slideCount) {
        this.slideCount = slideCount;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BigInteger getTotalEditingTime() {
        return totalEditingTime;
    }

    public void setTotalEditingTime(BigInteger totalEditingTime) {
        // Stored exactly as given; a negative or zero value is accepted.
        this.totalEditingTime = totalEditingTime;
    }

    public Integer getWordCount() {
        return wordCount;
    }

    public void setWordCount(Integer wordCount) {
        this.wordCount = wordCount;
    }
}
