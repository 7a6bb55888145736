/*
 * Lists which overlay, if any, is shown: none, controls or details.
 */
package de.galvanix.tv.ui.screens;

public enum Overlay {
    NONE,
    CONTROLS,
    DETAILS;

    Overlay() {
    }
}
