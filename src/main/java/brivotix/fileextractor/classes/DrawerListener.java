/*
 * Callback that the drawer fragment runs once its view has been created.
 */
package brivotix.fileextractor.classes;

public interface DrawerListener {
    void onDrawerViewCreated();
}
