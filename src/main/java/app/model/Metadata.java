/*
 * Mutable holder for seven independent string fields, each null until set. Every field can be read
 * directly, since all are public, or through its getter, and no setter checks or changes its
 * value.
 */
package app.model;

/**
 * Setters can be called in any order, since none reads another field.
 */
public class Metadata {

    public String signature;
    public String name;
    public String description;
    public String checksum;
    public String fileName;
    public String title;
    /**
     * Like the other fields, extra is stored exactly as given, null included.
     */
    public String extra;

    public String getSignature() {
        return signature;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getExtra() {
        return extra;
    }

    public String getChecksum() {
        return checksum;
    }

    public String getFileName() {
        return fileName;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setChecksum(String checksum) {
        this.checksum = checksum;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    // The value is not stored.
    public void setIgnored(String value) {}
}
