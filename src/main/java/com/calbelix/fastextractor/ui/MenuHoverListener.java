/*
 * Swaps a menu's background and border between the hover and normal values in UiTheme as the
 * pointer enters and leaves it.
 */
package com.calbelix.fastextractor.ui;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenu;

/**
 * Menu hover listener.
 */
public final class MenuHoverListener extends MouseAdapter {

    @Override
    public final void mouseEntered(MouseEvent mouseEvent) {
        // The cast fails unless this listener is registered only on JMenu components.
        JMenu menu = (JMenu) mouseEvent.getSource();
        menu.setBackground(UiTheme.menuHoverBackground);
        menu.setBorder(UiTheme.menuEnterBorder);
    }

    @Override
    public final void mouseExited(MouseEvent mouseEvent) {
        JMenu menu = (JMenu) mouseEvent.getSource();
        menu.setBackground(UiTheme.menuBackground);
        menu.setBorder(UiTheme.menuExitBorder);
    }
}
