/*
 * Mutable bean for one program: numeric id and ordinal, name and string identifier, template
 * fields, a customer template id, and unlock details held both as four flat strings and as a
 * nested UnlockContentHolder. Accessors only read and write fields, so unset ints read as 0 and
 * unset references as null.
 */
package com.brirarix.models;

public class ProgramsHolder {
    private int id;
    private String name;
    private String identifier;
    private String master_template;
    /**
     * An ordinal never set reads as 0, which cannot be told apart from an explicit 0.
     */
    private int ordinal;
    private String template_key;
    /**
     * The four flat unlock strings are independent of unlock_content; setting either form leaves
     * the other unchanged, so code reading unlock details must know which form was filled.
     */
    private String unlockTitle;
    private String unlockBody;
    private String unlockArtwork;
    private String unlockVideo;


    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getOrdinal() {
        return ordinal;
    }

    public void setOrdinal(int ordinal) {
        this.ordinal = ordinal;
    }

    public String getUnlockTitle() {
        return unlockTitle;
    }

    public void setUnlockTitle(String unlockTitle) {
        this.unlockTitle = unlockTitle;
    }

    public String getUnlockBody() {
        return unlockBody;
    }

    public void setUnlockBody(String unlockBody) {
        this.unlockBody = unlockBody;
    }

    public String getUnlockArtwork() {
        return unlockArtwork;
    }

    public void setUnlockArtwork(String unlockArtwork) {
        this.unlockArtwork = unlockArtwork;
    }

    public String getUnlockVideo() {
        return unlockVideo;
    }

    public void setUnlockVideo(String unlockVideo) {
        this.unlockVideo = unlockVideo;
    }

    /**
     * Nested unlock data declared among the accessors; where a field is declared in the class has
     * no effect on behaviour.
     */
    private UnlockContentHolder unlock_content;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMaster_template() {
        return master_template;
    }

    public void setMaster_template(String master_template) {
        this.master_template = master_template;
    }

    public String getTemplate_key() {
        return template_key;
    }

    public void setTemplate_key(String template_key) {
        this.template_key = template_key;
    }

    public int getCustomer_template_id() {
        return customer_template_id;
    }

    public void setCustomer_template_id(int customer_template_id) {
        this.customer_template_id = customer_template_id;
    }

    /**
     * Declared after its accessors, which is legal in Java; it reads 0 until
     * setCustomer_template_id is called.
     */
    private int customer_template_id;

    public UnlockContentHolder getUnlock_content() {
        return unlock_content;
    }

    public void setUnlock_content(UnlockContentHolder unlock_content) {
        this.unlock_content = unlock_content;
    }
}
