/*
 * Draws a two-line, horizontally centred header: a title line and a line with a label followed by
 * an underlined start date and an underlined end date. Drawing commands are cached in a
 * PaintBuffer and rebuilt only while the dirty flag is set. setDates, setSubtitle, setDirty and
 * onDataChanged set that flag. Painting also records the on-screen rectangles of both dates. The
 * mouse and tooltip handlers use these rectangles to change the cursor, show hints and open a date
 * picker whose choice is pushed into the shared DateRangeModel.
 */
package com.brabeza.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JPanel;

public class DateRangePanel extends JPanel implements MouseMotionListener, MouseListener, DateRangeListener, PropertyListener
{

	public DateRangePanel()
	{
		hovered = false;
		textPainter = null;
		dirty = true;
		setFocusable(true);
		textPainter = new PaintBuffer();
		Font font = FontSettings.getDefaultFont();
		setFont(font);
		// The stored value is parsed as a float and truncated, so "320.7" gives 320; a non-numeric
		// value is ignored and leaves panelWidth at 0.
		try { panelWidth = (int) Float.parseFloat(PropertyStore.getValue(encodedStrings[11])); } catch (NumberFormatException e) { }
		FontMetrics fontmetrics = getFontMetrics(font);
		// Two text lines plus the 25 px top offset, 2 px and 10 px of padding; with a 15 px font
		// height this gives 30 + 25 + 2 + 10 = 67.
		panelHeight = (int) ((float) (fontmetrics.getHeight() * 2) + 25F + 1.0F * 2.0F + 5F * 2.0F);
		// Registers with the model and for the two properties that buildDateFormat reads, so later
		// changes can invalidate the cached drawing.
		DateRangeModel.getInstance().addListener(this);
		PropertyStore.addListener(encodedStrings[7], this);
		PropertyStore.addListener(encodedStrings[10], this);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		Graphics2D graphics2d = (Graphics2D) g;
		// The background is set before super.paintComponent so the superclass fills the area white
		// before the cached text is replayed.
		setBackground(Color.WHITE);
		super.paintComponent(graphics2d);
		// The buffer is rebuilt only after something marked the panel dirty; otherwise the
		// previous commands are replayed as they are.
		if(dirty)
		{
			textPainter.clear();
			StringBuffer title = new StringBuffer();
			title.append(Messages.get(encodedStrings[5]));
			title.append(encodedStrings[2]);
			if(subtitle != null)
				title.append(subtitle);
			SimpleDateFormat dateFormat = buildDateFormat();
			StringBuffer rangeLabel = new StringBuffer();
			rangeLabel.append(Messages.get(encodedStrings[4]));
			rangeLabel.append(encodedStrings[2]);
			// A missing date is drawn as an empty string, which gives a zero-length underline and
			// a zero-width click rectangle.
			String startText = "";
			String endText = "";
			if(startDate != null)
				startText = dateFormat.format(startDate);
			if(endDate != null)
				endText = dateFormat.format(endDate);
			textPainter.setFont(false, getFont());
			FontMetrics fontmetrics = getFontMetrics(getFont());
			// Both lines start at the same x, so centring uses the wider of the two; with a panel
			// width of 300 and a text width of 200, x is 50, and text wider than the panel gives a
			// negative x.
			int textWidth = Math.max(fontmetrics.stringWidth(rangeLabel + startText + encodedStrings[3] + endText), fontmetrics.stringWidth(title.toString()));
			float x = ((float) getPanelWidth() - (float) textWidth) / 2.0F;
			textPainter.setColor(false, highlightColor);
			textPainter.drawString(false, title.toString(), x, 25F);
			// The second baseline sits one line height plus 5 px below the title baseline at 25.
			float y = 25F + (float) fontmetrics.getHeight() + 5F;
			textPainter.drawString(false, rangeLabel.toString(), x, y);
			x += (float) fontmetrics.stringWidth(rangeLabel.toString());
			textPainter.drawString(false, startText, x, y);
			int startWidth = fontmetrics.stringWidth(startText);
			// The underline is drawn 1 px below the baseline and spans exactly the width of the
			// date text.
			textPainter.drawLine(false, x, y + 1.0F, x + (float) startWidth, y + 1.0F);
			// The hit rectangle reaches one line height up from the baseline, so it covers the
			// glyphs rather than the underline area below them.
			startBounds = new Rectangle((int) x, (int) y - fontmetrics.getHeight(), startWidth, fontmetrics.getHeight());
			x += (float) startWidth;
			textPainter.drawString(false, encodedStrings[3], x, y);
			x += (float) fontmetrics.stringWidth(encodedStrings[3]);
			textPainter.drawString(false, endText, x, y);
			int endWidth = fontmetrics.stringWidth(endText);
			textPainter.drawLine(false, x, y + 1.0F, x + (float) endWidth, y + 1.0F);
			endBounds = new Rectangle((int) x, (int) y - fontmetrics.getHeight(), endWidth, fontmetrics.getHeight());
			// Clearing the flag here means later paints only replay the buffer until another
			// change marks the panel dirty.
			dirty = false;
		}
		textPainter.paintTo(graphics2d);
	}

	/**
	 * Joins three pattern pieces with the separator property; their order depends on whether the
	 * property at encodedStrings[7] is empty.
	 */
	private static SimpleDateFormat buildDateFormat()
	{
		boolean flag1 = "".equals(PropertyStore.getValue(encodedStrings[7]));
		String separator = PropertyStore.getValue(encodedStrings[10]);
		StringBuffer pattern = new StringBuffer();
		if(flag1)
		{
			pattern.append(encodedStrings[9]).append(separator).append(encodedStrings[6]).append(separator).append(encodedStrings[8]);
			if(DateRangeModel.flag)
				pattern.append(encodedStrings[6]).append(separator).append(encodedStrings[9]).append(separator).append(encodedStrings[8]);
		} else
		{
			pattern.append(encodedStrings[6]).append(separator).append(encodedStrings[9]).append(separator).append(encodedStrings[8]);
		}
		// If SimpleDateFormat rejects the pattern, every occurrence of the separator is removed
		// and the pattern is tried once more.
		try { return new SimpleDateFormat(pattern.toString()); } catch (IllegalArgumentException e) { return new SimpleDateFormat(pattern.toString().replace(separator, "")); }
	}

	public int getPanelWidth()
	{
		return panelWidth;
	}

	public void setPanelWidth(int width)
	{
		panelWidth = width;
	}

	public int getPanelHeight()
	{
		return panelHeight;
	}

	/**
	 * Only sets the flag; the rebuild happens at the next paint, which this method does not
	 * request.
	 */
	public void setDirty(boolean dirty)
	{
		this.dirty = dirty;
	}

	/**
	 * Always reports the origin and the panel's own size, not the location assigned by a layout.
	 */
	@Override
	public Rectangle getBounds()
	{
		return new Rectangle(0, 0, getPanelWidth(), getPanelHeight());
	}

	@Override
	public Dimension getPreferredSize()
	{
		return new Dimension(getPanelWidth(), getPanelHeight());
	}

	@Override
	public Dimension getMaximumSize()
	{
		return new Dimension(getPanelWidth(), getPanelHeight());
	}

	/**
	 * Unlike mouseClicked, this only updates the display and does not push the range into
	 * DateRangeModel.
	 */
	public void setDates(Date start, Date end)
	{
		startDate = start;
		endDate = end;
		dirty = true;
		repaint();
	}

	public void setSubtitle(String subtitle)
	{
		this.subtitle = subtitle;
		dirty = true;
		repaint();
	}

	@Override
	public void mouseDragged(MouseEvent mouseevent)
	{
	}

	/**
	 * hovered records whether the pointer is over a date, so the cursor is changed only when the
	 * pointer enters or leaves a date rectangle.
	 */
	@Override
	public void mouseMoved(MouseEvent mouseevent)
	{
		if(!hovered)
		{
			if(startBounds.contains(mouseevent.getPoint()) || endBounds.contains(mouseevent.getPoint()))
			{
				AppState.showLinkCursor();
				hovered = true;
				if(!DateRangeModel.flag)
					return;
			}
		}
		if(!hovered)
		{
			return;
		} else
		{
			boolean outside = !startBounds.contains(mouseevent.getPoint());
			outside &= !endBounds.contains(mouseevent.getPoint());
			if(outside)
			{
				AppState.restoreCursor(true);
				hovered = false;
			}
			return;
		}
	}

	/**
	 * Both rectangles are set by the first paint, so this handler relies on the panel having been
	 * painted; a picker result of 1 means a date was accepted.
	 */
	@Override
	public void mouseClicked(MouseEvent mouseevent)
	{
		if(startBounds.contains(mouseevent.getPoint()))
		{
			DatePickerDialog.showDialog(startDate, startTitle);
			if(DatePickerDialog.result != 1)
				return;
			startDate = DatePickerDialog.getSelectedDate();
			// The whole range is sent, with the unchanged end date, so the model receives the
			// start and end together.
			DateRangeModel.getInstance().setRange(startDate, endDate, true);
			if(!DateRangeModel.flag)
				return;
		}
		if(endBounds.contains(mouseevent.getPoint()))
		{
			DatePickerDialog.showDialog(endDate, endTitle);
			if(DatePickerDialog.result == 1)
			{
				endDate = DatePickerDialog.getSelectedDate();
				DateRangeModel.getInstance().setRange(startDate, endDate, true);
			}
		}
	}

	@Override
	public void mousePressed(MouseEvent mouseevent)
	{
	}

	@Override
	public void mouseReleased(MouseEvent mouseevent)
	{
	}

	@Override
	public void mouseEntered(MouseEvent mouseevent)
	{
	}

	@Override
	public void mouseExited(MouseEvent mouseevent)
	{
	}

	@Override
	public void onDataChanged(String s, String s1, String s2)
	{
		dirty = true;
		repaint();
	}

	@Override
	public String getToolTipText(MouseEvent mouseevent)
	{
		// A null return outside both date rectangles means no tooltip is shown.
		if(startBounds.contains(mouseevent.getPoint()))
			return encodedStrings[0];
		if(endBounds.contains(mouseevent.getPoint()))
			return encodedStrings[1];
		else
			return null;
	}

	// First stage of decoding an encoded string literal: single-character input gets its char masked.
	private static char[] xorChars(String s) {
		char[] aChar = s.toCharArray();
		if (aChar.length == 1) {
			aChar[0] ^= 'P';
		}
		return aChar;
	}

	// Second stage: masks every char with a five-key cycle.
	private static String xorDecode(char[] s) {
		for (int i = 0; i < s.length; i++) {
			switch (i % 5) {
				case 0:
					s[i] ^= 'C';
					break;
				case 1:
					s[i] ^= 'X';
					break;
				case 2:
					s[i] ^= 'R';
					break;
				case 3:
					s[i] ^= 0xf;
					break;
				default:
					s[i] ^= 'P';
			}
		}
		// Interning lets equal decoded strings share one instance.
		return new String(s).intern();
	}
	private boolean hovered;
	private Date startDate;
	private Date endDate;
	private String subtitle;
	PaintBuffer textPainter;
	/**
	 * startBounds and endBounds are null until the first paint and are replaced on every rebuild.
	 */
	private Rectangle startBounds;
	private Rectangle endBounds;
	private int panelWidth;
	private int panelHeight;
	private boolean dirty;
	private static final Color highlightColor = Color.black;
	private static final String startTitle;
	private static final String endTitle;
	/**
	 * Entries serve as tooltip texts (0, 1), literal text drawn between parts (2, 3), message keys
	 * (4, 5), date pattern pieces (6, 8, 9) and property keys (7, 10, 11).
	 */
	private static final String encodedStrings[] = {
			xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
			, xorDecode(xorChars(""))
	};
	/**
	 * These titles are passed to the date picker for the start date and the end date respectively.
	 */
	static
	{
		startTitle = Messages.get(xorDecode(xorChars(""))
		);
		endTitle = Messages.get(xorDecode(xorChars(""))
		);
	}
}
