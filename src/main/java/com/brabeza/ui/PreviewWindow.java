/*
 * Renders the task table's printed pages into images and shows one at a time with page controls.
 * rebuildPages asks PrintService's printable for pages 0, 1, 2 and so on, draws each into a white
 * image and keeps it as an ImageDrawable. setPageIndex and refresh share pages and pageIndex: the
 * index is clamped, then the label and the view's size are updated. The view's paint draws only
 * the current page. The list stays empty until rebuildPages runs.
 */
package com.brabeza.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * The print preview: the task table's pages laid out with the page setup, each drawn into an image and shown
 * one at a time as an ImageDrawable.
 */
public class PreviewWindow extends JFrame implements DrawableHost {
    /**
     * The space around the page image: it is the drawing offset and is added twice to the view's
     * preferred size.
     */
    private static final int MARGIN = 10;
    /**
     * Caps the render loop in case the printable never answers NO_SUCH_PAGE.
     */
    private static final int MAX_PAGES = 500;

    private final List<ImageDrawable> pages = new ArrayList<>();
    private int pageIndex;
    private final JLabel pageLabel = new JLabel();
    private final JPanel view = new JPanel() {
        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            // With no pages, pageIndex is 0 and the guard fails, so only the grey background
            // shows.
            if (pageIndex < pages.size()) {
                pages.get(pageIndex).draw((Graphics2D) g);
            }
        }
    };

    public PreviewWindow() {
        super(Messages.get("preview"));
        setDefaultCloseOperation(HIDE_ON_CLOSE);
        view.setBackground(Color.GRAY);
        JPanel buttons = new JPanel();
        buttons.add(button("previous", () -> setPageIndex(pageIndex - 1)));
        buttons.add(pageLabel);
        buttons.add(button("next", () -> setPageIndex(pageIndex + 1)));
        buttons.add(button("pageSetup", () -> DialogFactory.create().showDialog(this)));
        buttons.add(button("print", PrintService::print));
        buttons.add(button("close", () -> setVisible(false)));
        getContentPane().add(buttons, BorderLayout.NORTH);
        getContentPane().add(new JScrollPane(view), BorderLayout.CENTER);
        setSize((int) AppEnvironment.scaleBy(720), (int) AppEnvironment.scaleBy(860));
    }

    private static JButton button(String key, Runnable action) {
        JButton button = new JButton(Messages.get(key));
        button.addActionListener(e -> action.run());
        return button;
    }

    /** Shows page i (kept within the pages there are). */
    public void setPageIndex(int i) {
        // Clamps into range, e.g. with 3 pages, 5 becomes 2 and -1 becomes 0; with no pages, min
        // gives -1 and max lifts it to 0, which refresh treats as empty.
        pageIndex = Math.max(0, Math.min(i, pages.size() - 1));
        refresh();
    }

    int getPageIndex() {
        return pageIndex;
    }

    int getPageCount() {
        return pages.size();
    }

    /** Lays the task table out in pages again with the current page setup and draws each page. */
    public void rebuildPages() {
        pages.clear();
        if (MainWindow.instance != null && MainWindow.instance.getTable() != null) {
            // Reads the page setup the same way PrintService.print does, so the preview matches
            // what is printed.
            PageSetupDialog setup = new PageSetupDialog();
            PageFormat format = PrintService.pageFormat(setup);
            Printable printable = PrintService.printable(MainWindow.instance.getTable(), setup, format);
            try {
                for (int i = 0; i < MAX_PAGES; i++) {
                    // The image has the page's full size in points, truncated to whole pixels.
                    BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
                    Graphics2D g = image.createGraphics();
                    // A new TYPE_INT_RGB image starts black, so the page is filled white first.
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, image.getWidth(), image.getHeight());
                    // Pages are asked for in increasing order, which the scaling printable
                    // expects.
                    int result = printable.print(g, format, i);
                    g.dispose();
                    // The image made for the first missing index is dropped.
                    if (result == Printable.NO_SUCH_PAGE) {
                        break;
                    }
                    pages.add(new ImageDrawable(this, image, MARGIN, MARGIN, view));
                }
            } catch (PrinterException e) {
                // Pages rendered before the failure stay in the list and are still shown.
                Logger.status(30, Messages.get("previewFailed") + " " + e.getMessage());
            }
        }
        // Clamps the old index to the new page count and refreshes the label and view.
        setPageIndex(pageIndex);
    }

    /** Shows the current page and its number. */
    public void refresh() {
        if (pages.isEmpty()) {
            pageLabel.setText("0 / 0");
            view.setPreferredSize(new Dimension(0, 0));
        } else {
            ImageDrawable page = pages.get(pageIndex);
            pageLabel.setText((pageIndex + 1) + " / " + pages.size());
            // The page plus MARGIN on each side, so the scroll pane can reach the whole page.
            view.setPreferredSize(new Dimension(page.image.getWidth(null) + 2 * MARGIN, page.image.getHeight(null) + 2 * MARGIN));
        }
        view.revalidate();
        view.repaint();
    }
}
