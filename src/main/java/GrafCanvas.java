/*
 * Draws the oscillator's position-time graph and advances the motion one step per repaint, reading
 * parameters and writing the current point through the shared OscillatorGraph fields. update
 * paints onto the off-screen image and then copies it to the screen, so earlier segments stay
 * visible between frames. Setting resetMe on the owner clears the plot and restarts the step
 * counter at the next paint.
 */
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;

public class GrafCanvas extends Canvas 
{ 
	private static final long serialVersionUID = 8320140611405277104L;
	private Image offScreenImage;
    private OscillatorGraph applet;
    
    /**
     * Step counter from 0 to 600; each step is one frame and one plotted segment.
     */
    private int it=0;
 
    // Konstruktor klase
    public GrafCanvas(Image image, OscillatorGraph owner)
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
  
    public void drawCoordinates(Graphics g)
    {
      g.setFont(new Font("Helvetica",Font.PLAIN,12));
      g.setColor(Color.white);
      g.fillRect(0,0,696,400);
      g.setColor(Color.black);
      // Ticks 150 px apart stand for 5 s horizontally and 5 cm vertically, so 30 px per second and
      // per centimetre, with row 200 as zero.
      g.drawLine(50,200,670,200);
      g.drawLine(200,198,200,202); 
      g.drawLine(350,198,350,202);
      g.drawLine(500,198,500,202);
      g.drawLine(650,198,650,202);
      g.drawString(" 5 s",190,215);  
      g.drawString("10 s",340,215);
      g.drawString("15 s",490,215);
      g.drawString("20 s",640,215);
      g.drawString("t",680,195);
      
      g.drawLine(50,10,50,390);
      g.drawLine(48,50,52,50); 
      g.drawLine(48,350,52,350);
      g.drawString(" 5 cm",5,54);  
      g.drawString("-5 cm",5,354);
      g.drawString("x",55,10);
       
    }    
    

    // iscrtava na off screen canvasu
    public void paint(Graphics g) 
    {
      if (applet.resetMe||(it==0))  // ukoliko je bilo sta promijenjeno nestaje stara slika
       {
        g.setColor(Color.white);
        g.fillRect(0, 0, 500, 300);
        drawCoordinates(g);
        // Only this branch zeroes the counter, so a finished run stays at 600 until resetMe is
        // set.
        it=0;
        applet.resetMe=false;
       }
      if (applet.isRunning &&(it<600))
       {
        // 0.033 s per step matches the 33 ms sleep in OscillatorGraph.run, so 600 steps span about
        // 19.8 s and x runs from 50 to 649.
        double t=0.033*it;  // 0.033  npr.
        applet.x=it+50; // od 50 do 650
        if (applet.omega0>applet.beta) // podkriticno prigusenje
         {
          double omega1= Math.sqrt((applet.omega0)*(applet.omega0)-(applet.beta)*(applet.beta));   
          // Underdamped, zero initial velocity: with k=4, m=1, mi=0, omega1=2 and
          // y=200+(y0-200)cos(2t), so y0=350 swings between rows 350 and 50.
          applet.y=200 +(int) ((applet.y0-200)*(Math.cos(omega1*t)+Math.sin(omega1*t)*applet.beta/omega1)*Math.exp(-applet.beta*t));
         }
        else 
         {
          double omega1= Math.sqrt(-(applet.omega0)*(applet.omega0)+(applet.beta)*(applet.beta)); 
          if (omega1<0.0001)
            applet.y =200+(int) ((applet.y0-200)*Math.exp(-applet.beta*t)*(1+applet.beta*t)); // kriticno prigusenje
          else    
           {
            // A1+A2=1 gives y=y0 at t=0, and these weights also make the initial velocity zero;
            // equal omega0 and beta give omega1=0 and take the critical branch above.
            double A1=0.5*(omega1-applet.beta)/omega1;
            double A2=0.5*(omega1+applet.beta)/omega1;
            applet.y =200+(int)((applet.y0-200)*(A1*Math.exp(-(omega1+applet.beta)*t) + A2*Math.exp(-(applet.beta-omega1)*t)));
          }
         } // end kriticno i nadkriticno prigusenje       
        
        // crtanje grafika
        
        if (it>0)
         {
          g.setColor(Color.red); 
          g.drawLine(applet.x, applet.y, applet.xCrtano, applet.yCrtano);
         }
        applet.xCrtano=applet.x;
        applet.yCrtano=applet.y;
        it++;
      }
      if (it==600)
       {
        applet.isRunning=false;
        applet.enableComponentsOnStop();
       }    
    }  // end paint
}
