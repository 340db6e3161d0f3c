package com.calbelix.fastextractor.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.MatteBorder;

/**
 * Application UI theme.
 */
public interface UiTheme {
	/**
	 * The default size of the UI.
	 */
	Dimension defaultSize = new Dimension(500, 400);
	/**
	 * The background color of the menu.
	 */
	Color menuBackground = new Color(230,230,255);
	/**
	 * The color of the separator.
	 */
	Color separatorColor = new Color(210,210,220);
	/**
	 * The light background color of the menu mouse entered.
	 */
	Color menuHoverBackground = new Color(220,220,245);
	/**
	 * The color of menu's mouse entered line.
	 */
	Color menuHoverLineColor = new Color(200,200,225);
	/**
	 * The background color of the panels.
	 */
	Color panelBackground = new Color(252,252,255);
	/**
	 * The light panel color.
	 */
	Color lightPanelColor = new Color(240,240,245);
	/**
	 * The dark text color.
	 */
	Color darkTextColor = new Color(80,80,90);
	/**
	 * The toolbar background color.
	 */
	Color toolbarBackground = new Color(240,240,245);
	/**
	 * The neutral background color.
	 */
	Color neutralBackground = new Color(245,245,245);
	/**
	 * The border color.
	 */
	Color borderColor = new Color(230,230,235);
	/**
	 * The accent line color.
	 */
	Color accentBorderColor = new Color(230,230,195);
	/**
	 * The background color of the notes.
	 */
	Color noteBackground = new Color(255,255,220);
	/**
	 * The text color.
	 */
	Color textColor = new Color(50,50,50);
	/**
	 * The basic padding.
	 */
	Border paddingBorder = new EmptyBorder(2,4,2,4);
	/**
	 * The basic border with padding.
	 */
	Border framedPaddingBorder = new CompoundBorder(
		new LineBorder(borderColor, 1),
		paddingBorder
	);
	/**
	 * The left and right line of the menu.
	 */
	Border sideBorder = new MatteBorder(0, 1, 0, 1, menuBackground);
	/**
	 * The top and bottom separator line.
	 */
	Border horizontalSeparatorBorder = new MatteBorder(1, 0, 1, 0, separatorColor);
	/**
	 * The black point line.
	 */
	Border blackLineBorder = new LineBorder(Color.black, 1);
	/**
	 * The top, left and right line.
	 */
	Border topBorder = new MatteBorder(1, 1, 0, 1, menuBackground);
	/**
	 * Menu border on mouse exit.
	 */
	Border menuExitBorder = new CompoundBorder(topBorder, new LineBorder(menuBackground, 1));
	/**
	 * Menu border on mouse enter.
	 */
	Border menuEnterBorder = new CompoundBorder(topBorder, new LineBorder(menuHoverLineColor, 1));
	/**
	 * The accent border line.
	 */
	Border accentLineBorder = new LineBorder(accentBorderColor, 1);
	/**
	 * The accent border line with padding.
	 */
	Border accentPaddedBorder = new CompoundBorder(accentLineBorder, paddingBorder);
	/**
	 * The base font.
	 */
	Font baseFont = new Font("Tahoma", Font.PLAIN, 11);
	/**
	 * The small font.
	 */
	Font smallFont = new Font("Tahoma", Font.PLAIN, 10);
}
