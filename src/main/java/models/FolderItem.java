/*
 * Holds just a folder name, in a public field.
 */
package models;

public class FolderItem {

    public String name;

}
