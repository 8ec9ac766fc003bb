/*
 * Runs the oscillator applet as a desktop program by placing it in a frame and exiting the JVM
 * when the window closes.
 */
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ImageIcon;

public class JavaAplikacija
{
	public static void main(String argv[])
	{ 
      Frame f=new Frame("Fizika: Harmonički oscilator s gušenjem ");
      f.setIconImage((new ImageIcon("sk.gif")).getImage());
 	  f.addWindowListener(new WindowAdapter()
                         {public void windowClosing(WindowEvent e)
                           {System.exit(0); }
                         });
 	  OscillatorGraph k=new OscillatorGraph();
      k.setSize(900,630);
      f.add(k);
      f.pack();  
      // pack runs first so the applet is displayable and the createImage calls in init return
      // images.
      k.init();
      f.setSize(900,650);
      f.show();
	}
}
