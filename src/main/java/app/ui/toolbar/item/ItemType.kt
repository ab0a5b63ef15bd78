/*
 * Layout kinds for toolbar items; MenuItemView.bind builds children only for ICON_TAG and
 * TEXT_TAG.
 */
package app.ui.toolbar.item

enum class ItemType {
    TEXT, ICON, TEXT_TAG, ICON_TAG, TITLE_LEFT, TITLE_CENTER
}
