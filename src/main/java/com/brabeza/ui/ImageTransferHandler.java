/*
 * Copies a component as a picture. createTransferable paints the component into an image and keeps
 * it in a field, and since the handler is its own Transferable, getTransferData later hands that
 * image out for the single image flavor. Only copying is offered, and every import is refused.
 */
package com.brabeza.ui;

import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

public class ImageTransferHandler extends TransferHandler implements Transferable {

  private static final DataFlavor[] imageFlavors = { DataFlavor.imageFlavor };
  private Image  snapshot = null;


  @Override
  public int getSourceActions(JComponent component)
  {
    return COPY;
  }


  @Override
  public boolean canImport(JComponent component, DataFlavor flavors[])
  {
    return false;
  }

  @Override
  public Transferable createTransferable(JComponent component)
  {
    // a table that shows no row has no height: there is no image to copy
    if ( component.getHeight() == 0 )
      return null;
    GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
    GraphicsConfiguration config = env.getDefaultScreenDevice().getDefaultConfiguration();
    // BITMASK transparency keeps each pixel either fully opaque or fully transparent.
    BufferedImage image =
      config.createCompatibleImage( component.getWidth(), component.getHeight(),
        BufferedImage.BITMASK );
    Graphics2D g = image.createGraphics();
    component.paint(g);
    g.dispose();
    // Replaces any earlier snapshot, so a handler shared by several components holds only the
    // latest copy.
    snapshot = image;

    return this;
  }

  @Override
  public boolean importData(JComponent component, Transferable transferable)
  {
    return false;
  }

  public Object getTransferData(DataFlavor flavor)
  {
    if ( isDataFlavorSupported(flavor) )
      return snapshot;
    return null;
  }

  public DataFlavor[] getTransferDataFlavors()
  {
    return imageFlavors;
  }


  /**
   * Since the flavor list holds only the image flavor, true results only for a flavor equal to it,
   * whether or not RuntimeFlags.active is set.
   */
  public boolean isDataFlavorSupported(DataFlavor flavor)
  {
    boolean flag = RuntimeFlags.active;
    
    for (int i = 0; i < getTransferDataFlavors().length; i++)
    {
      boolean matches = flavor.equals(getTransferDataFlavors()[i]);
      
      if (flag)
        return matches;
      
      if (matches)
        return true;
      
      if (flag)
        break;
    }
    
    return false;
  }
}
