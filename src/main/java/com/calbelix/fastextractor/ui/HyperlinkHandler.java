package com.calbelix.fastextractor.ui;

import com.calbelix.fastextractor.FastExtractor;
import com.calbelix.fastextractor.logging.Utils;

import java.awt.Desktop;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.Style;
import javax.swing.text.html.HTMLDocument;

/**
 * Hyperlink event listener
 */
final public class HyperlinkHandler implements HyperlinkListener{
	// Open a FastExtractor reference
	private FastExtractor fastExtractor;
	/**
	 * Parameter constructor of the class
	 */
	public HyperlinkHandler(FastExtractor fastExtractor) {
		this.fastExtractor = fastExtractor;
	}
	/**
	 * Overriding hyperlinkUpdate() method
	 */
	final public void hyperlinkUpdate(HyperlinkEvent hyperlinkEvent) {
		// Failures are logged under code "005" instead of escaping the Swing listener. These
		// include a platform without Desktop browsing support and a link with no usable URL.
		try {
			// Open the link in the browser when clicked
			if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				Desktop.getDesktop().browse(hyperlinkEvent.getURL().toURI());
			} else if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.ENTERED) {
				// Open HTMLDocument object
				HTMLDocument doc = (HTMLDocument) hyperlinkEvent.getSourceElement().getDocument();
				// Get hover style
				Style style = doc.getStyleSheet().getStyle("a:hover");
				// For getting start offset
				int startOffset = hyperlinkEvent.getSourceElement().getStartOffset();
				// For getting end offset
				int endOffset = hyperlinkEvent.getSourceElement().getEndOffset();
				// The "a:hover" style is merged into the link's existing attributes because
				// replace is false. Ranges of one character or less are left unstyled.
				if ((endOffset - startOffset) > 1)
					doc.setCharacterAttributes(startOffset, endOffset - startOffset, style, false);
			} else if (hyperlinkEvent.getEventType() == HyperlinkEvent.EventType.EXITED) {
				// Open HTMLDocument object
				HTMLDocument doc = (HTMLDocument) hyperlinkEvent.getSourceElement().getDocument();
				// Get link style
				Style style = doc.getStyleSheet().getStyle("a");
				// For getting start offset
				int startOffset = hyperlinkEvent.getSourceElement().getStartOffset();
				// For getting end offset
				int endOffset = hyperlinkEvent.getSourceElement().getEndOffset();
				// Puts the plain "a" style back over the same range that ENTERED styled.
				if ((endOffset - startOffset) > 1)
					doc.setCharacterAttributes(startOffset, endOffset - startOffset, style, false);
			}
		} catch (Exception exception) {
			// Log
			Utils.logError(exception, "005", fastExtractor);
		}
	}
}
