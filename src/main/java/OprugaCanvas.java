import java.awt.Canvas;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Draws the spring and the mass at y, which GrafCanvas.paint computes. This canvas only reads y.
 */
public class OprugaCanvas extends Canvas 
{    
	private static final long serialVersionUID = 3635721956877624230L;
	private Image offScreenImage;
    private OscillatorGraph applet;
    
    // Konstruktor klase
    public OprugaCanvas(Image image, OscillatorGraph owner)
    {
      setBackground(Color.white);
      offScreenImage=image; 
      applet=owner;
      repaint(); 
    }
    
    // citav content se prvo iscrtava na off screen canvasu pa se onda iscrtava na ekran 
    public void update(Graphics g) 
    {
     paint(offScreenImage.getGraphics()); // na offScreenImage se iscrtava ono sto je u paint-u napisano   
     g.drawImage(offScreenImage,0,0,this);  // iz offScreenImage se iscrtava na ekran     
    }    
  
    public void crtanjeMase(Graphics g)
    {
      g.setColor(Color.white);
      g.fillRect(0,0,200,400);
      g.setColor(Color.darkGray);
      // The 60x20 block is centred on y, and the red dot marks its centre.
      g.fillRect(70,applet.y-10,60,20);
      g.setColor(Color.red);
      g.fillOval(99,applet.y-1,3,3);
      g.setColor(Color.black);
      for (int i=0;i<200;i+=10)  // iscrtavanje pruge
        g.drawLine(i,0,i+5,10); 
      g.drawLine(0,10,200,10);
      g.drawLine(0,11,200,11);
    }    
    
    /**
     * Draws a zigzag between x 80 and 120 from y1 to y2, split into 2n+1 equal rises. For example,
     * 12 turns with y1 10 and y2 339 give 25 rises of about 13 px.
     */
    public void crtanjeOpruge(int brojZavoja,int y2,int y1,Graphics g)
    {
      int i;
      
      double visina=2*(double)brojZavoja+1;  
      g.drawLine(100,y1,120,(int)(y1+0.5*(y2-y1)/visina));  
      for (i=1;i<2*brojZavoja;i+=2)
       {
        g.drawLine(120,
                   (int)(y1+ (i-0.5)*(y2-y1)/visina),
                   80,
                   (int)(y1+ (i+0.5)*(y2-y1)/visina)
                  );
        g.drawLine(120,
                   (int)(y1+ (i+1.5)*(y2-y1)/visina),
                   80,
                   (int)(y1+ (i+0.5)*(y2-y1)/visina)
                  );
       } 
      // The last segment always ends at the block top, y−10, whatever y2 is.
      g.drawLine(120, 
                 (int)(y1+ (2*(double)brojZavoja+0.5)*(y2-y1)/visina),
                 100, 
                 applet.y-10);         
    }
    
    // iscrtava na off screen canvasu
    public void paint(Graphics g) 
    {
     super.paint(g);
     crtanjeMase(g);
     // Two passes one pixel apart make the spring two pixels thick.
     crtanjeOpruge(12, applet.y-11,10,g); 
     crtanjeOpruge(12, applet.y-10,11,g);
       
    }  // end paint        
}
