/*
 * Builds the oscillator window: a spring view, a graph view, and scrollbars setting amplitude,
 * mass, spring constant and damping, from which omega0=sqrt(k/m), beta=mi/(2m) and the start row
 * y0 are derived. The Start button launches a thread that repaints both canvases every 33 ms; each
 * GrafCanvas paint advances the motion and writes y, which OprugaCanvas reads to place the mass.
 * Stop and Reset interrupt and join that thread, and resetMe tells GrafCanvas to clear its plot.
 * While running, every parameter control is disabled so the derived values stay fixed.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Label;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.text.DecimalFormat;

public class OscillatorGraph extends Applet implements Runnable 
{ 
	private static final long serialVersionUID = 1L;
	private Button hoNeguseniButton = null;
    private Button hoGuseniButton = null;
    private Button startButton = null;
    private Button stopButton = null;
    private Button resetButton = null;
    private Label amplitudaLabel = null;
    private Scrollbar amplitudaScrollbar = null;
    private Label masaLabel = null;
    private Scrollbar masaScrollbar = null;
    private Label konstantaLabel = null;
    private Scrollbar konstantaScrollbar = null;
    private Label gusenjeLabel = null;
    private Scrollbar gusenjeScrollbar = null;
    private OprugaCanvas oprugaCanvas;
    private GrafCanvas grafCanvas;
    
    // indikatori
    private boolean isGuseni=false;
    
    /**
     * Shared with GrafCanvas, which sets it false after 600 steps; it decides whether a paint
     * advances the motion.
     */
    boolean isRunning=false;
    /**
     * Starts true so the first GrafCanvas paint draws the axes; GrafCanvas clears it after
     * clearing the plot.
     */
    boolean resetMe=true;    
    
    // dinamicke velicine
    private double k;  // konstanta opruga
    private double m; // masa
    private double A; // amplituda
    private double mi; // faktor gusenja
    /**
     * GrafCanvas reads omega0 and beta each step; every listener that changes k, m or mi
     * recomputes the values depending on it.
     */
    double omega0;  
    double beta;
    
    /**
     * Pixel row of the start position: 200 is equilibrium and 30 px stand for 1 cm, so A=5 gives
     * 350.
     */
    int y0; // pocetno y (poloziaj na opruzi)
    /**
     * Current plotted point, written by GrafCanvas; OprugaCanvas reads y to place the mass.
     */
    int x;  
    int y;
    /**
     * Previous point, where the next red segment starts.
     */
    int xCrtano;
    int yCrtano;
    
    /**
     * Null whenever no animation thread exists; start and the Start button create one only in that
     * state.
     */
    private Thread moveThread;
    
    
    // starts moveThread if the animation is running
  	public void start() 
  	  {
        // Creates a thread only for a run in progress and only when none exists, so no second
        // thread is started.
        if(isRunning && moveThread == null) 
         {
          moveThread = new Thread(this);
          moveThread.start();
         }
  	   }

  	// stops moveThread and sets it to null
  	public void stop() 
  	{
      if( moveThread != null)
       {
        // interrupt wakes run from its sleep, and join waits until it has returned before the
        // field is cleared.
        moveThread.interrupt();
        try
         { moveThread.join();}
        catch (InterruptedException e) {}
       }
      moveThread = null;
    }

	// automatski repaint na ekran
    public void run() 
  	{
  	  while(true) 
       {
        // An interrupt arriving outside sleep leaves the interrupted flag set, so the next sleep
        // throws and the loop still ends.
        try {Thread.sleep(33);} catch(InterruptedException e) { return; }
        
        // regularno update-iranje canvasa
        grafCanvas.repaint();  
        oprugaCanvas.repaint();
      }
     }
    
    private Label potpisLabel = null;// za potpis

    public void init()
	{
      // Sets the variables before the canvases exist, since their first paint reads y, omega0 and
      // beta; mi keeps its default 0, so beta starts at 0.
      initVars();
      potpisLabel = new Label();
      potpisLabel.setBounds(new Rectangle(737,607,163,23));
      potpisLabel.setAlignment(Label.RIGHT);
      potpisLabel.setText("J. Horvat 2008");
      
	  // createImage returns an image only once the applet is displayable, which JavaAplikacija
	  // ensures by packing the frame before init.
	  oprugaCanvas = new OprugaCanvas(createImage(200,400), this);
      this.add(oprugaCanvas, null);
      oprugaCanvas.setBounds(0,0,200,400);
      grafCanvas = new GrafCanvas(createImage(696,400), this);
      this.add(grafCanvas, null);
      grafCanvas.setBounds(204,0,696,400);
      
      gusenjeLabel = new Label();
      gusenjeLabel.setBounds(new Rectangle(629,518,194,23));
      gusenjeLabel.setAlignment(Label.RIGHT);
      gusenjeLabel.setText("Faktor gušenja (kg/s): 0,00");
      
      konstantaLabel = new Label();
      konstantaLabel.setBounds(new Rectangle(316,515,194,23));
      konstantaLabel.setAlignment(Label.RIGHT);
      konstantaLabel.setText("Konstanta opruge (N/m): 4,00");
      
      masaLabel = new Label();
      masaLabel.setBounds(new Rectangle(629,441,194,23));
      masaLabel.setAlignment(Label.RIGHT);
      masaLabel.setText("Masa (kg): 1,00");
      
      amplitudaLabel = new Label();
      amplitudaLabel.setBounds(new Rectangle(316,438,194,23));
      amplitudaLabel.setAlignment(Label.RIGHT);
      amplitudaLabel.setText("Amplituda (cm): 5,00");
     
      this.setLayout(null);
      this.setSize(900, 630);
      this.setBackground(Color.lightGray);
      this.add(getHoNeguseniButton(), null);
      this.add(getHoGuseniButton(), null);
      this.add(getStartButton(), null);
      this.add(getStopButton(), null);
      this.add(getResetButton(), null);
      this.add(amplitudaLabel, null);
      this.add(getAmplitudaScrollbar(), null);
      this.add(masaLabel, null);
      this.add(getMasaScrollbar(), null);
      this.add(konstantaLabel, null);
      this.add(getKonstantaScrollbar(), null);
      this.add(gusenjeLabel, null);
      this.add(getGusenjeScrollbar(), null);
      this.add(potpisLabel, null);
      // setValue fires no AdjustmentEvent, so labels and fields keep the initVars values; these
      // positions map to the same numbers, e.g. amplitude (601-100-1)/100=5.00 and damping
      // (801-800-1)/100=0.
      gusenjeScrollbar.setValue(800); // end gusenje 
      amplitudaScrollbar.setValue(100); // end amplituda
      masaScrollbar.setValue(300); // end masa
      konstantaScrollbar.setValue(1200); // end konstanta
	}
    
   

    private void initVars()
     {
      x=250;
      m=1.0;
      k=4.0;
      A=5.0;
      y0=200+ (int)(A/5.0*150.0);
      y=y0;
      omega0= Math.sqrt(k/m);
      beta = mi/2/m;
     }
        
    /**
     * This method initializes hoNeguseniButton	
     * 	
     * @return java.awt.Button	
     */
    private Button getHoNeguseniButton() 
     {
      
      // Creates the button on the first call only; init calls it once.
      if (hoNeguseniButton == null) 
       {
        hoNeguseniButton = new Button();
        hoNeguseniButton.setLabel("Negušeni harmonički oscilator");
        // Disabled at start because undamped mode is already active.
        hoNeguseniButton.setEnabled(false);
        hoNeguseniButton.setBounds(new Rectangle(9,456,182,23));
        hoNeguseniButton.addActionListener(
          new java.awt.event.ActionListener() 
           { public void actionPerformed(java.awt.event.ActionEvent e) 
              {
               isGuseni=false;
               hoGuseniButton.setEnabled(true);
               hoNeguseniButton.setEnabled(false);
               gusenjeScrollbar.setEnabled(false);
               // The value is clamped to maximum minus visible amount, 800, which getVariableValue
               // maps to zero damping.
               gusenjeScrollbar.setValue(gusenjeScrollbar.getMaximum());
               // Calls the only listener directly because setValue fires no event; the listener
               // ignores its argument, so null is accepted.
               gusenjeScrollbar.getAdjustmentListeners()[0].adjustmentValueChanged(null);
               gusenjeScrollbar.repaint();
              }
           });
       }
      return hoNeguseniButton;
    }
    
    /**
     * This method initializes hoGuseniButton	
     * 	
     * @return java.awt.Button	
     */
    private Button getHoGuseniButton() 
     {
      if (hoGuseniButton == null) 
       {
        hoGuseniButton = new Button();
        hoGuseniButton.setLabel("Gušeni harmonički oscilator");
        hoGuseniButton.setLocation(new Point(9, 506));
        hoGuseniButton.setSize(new Dimension(182, 23));
        hoGuseniButton.addActionListener(
         new java.awt.event.ActionListener() 
          {public void actionPerformed(java.awt.event.ActionEvent e) 
             {
              isGuseni=true;
              hoNeguseniButton.setEnabled(true);
              hoGuseniButton.setEnabled(false);
              // Enabling the scrollbar is the only physics change; mi stays as it was until the
              // scrollbar moves.
              gusenjeScrollbar.setEnabled(true);
             }
           });
       }
      return hoGuseniButton;
     }
    
    /**
     * This method initializes startButton	
     * 	
     * @return java.awt.Button	
     */
    private Button getStartButton() {
    	// No listener is attached here; clicks are handled in handleEvent.
    	if (startButton == null) {
    		startButton = new Button();
    		startButton.setLabel("Počni");
    		startButton.setSize(new Dimension(100, 23));
    		startButton.setLocation(new Point(347, 575));
    	}
    	return startButton;
    }
   
    @SuppressWarnings("deprecation")
	public boolean handleEvent(Event e)
     {
      // Start clicks reach this old-model handler; returning false for every other event leaves
      // them to default handling.
      if( (e.target==startButton) && (e.id==Event.ACTION_EVENT))   
       {
        isRunning=true;              
        disableComponentsWhenRun();
        // A thread left from an earlier run is reused, so repeated starts do not create a second
        // one.
        if (moveThread == null) 
         {
          moveThread = new Thread(this);
          moveThread.start();
         }
        return true;
       }
      else 
       return false;
     }
    
    /**
     * This method initializes stopButton	
     * 	
     * @return java.awt.Button	
     */
    private Button getStopButton() 
     {
      if (stopButton == null) 
       {
        stopButton = new Button();
        stopButton.setLabel("Stani");
        stopButton.setSize(new Dimension(100, 23));
        stopButton.setLocation(new Point(530, 575));
        stopButton.addActionListener(
          new java.awt.event.ActionListener() 
           {public void actionPerformed(java.awt.event.ActionEvent e) 
              {
               // Cleared first so no paint advances the motion while the thread is being stopped.
               isRunning=false;
               enableComponentsOnStop();
               if( moveThread != null)
                {
                 moveThread.interrupt();
                 try { moveThread.join();} catch (InterruptedException eee) {}
                }
              // Null lets the next Start create a fresh thread.
              moveThread = null;
             }
          });
      }
     return stopButton;
    }
    
    /**
     * This method initializes resetButton	
     * 	
     * @return java.awt.Button	
     */
    private Button getResetButton() {
    	if (resetButton == null) {
    		resetButton = new Button();
    		resetButton.setLabel("Ponovo");
    		resetButton.setSize(new Dimension(100, 23));
    		resetButton.setLocation(new Point(712, 575));
    		resetButton.addActionListener(
    		  new java.awt.event.ActionListener() {
    			public void actionPerformed(java.awt.event.ActionEvent e) {
                    // Reset is enabled only while stopped, so isRunning is already false here.
                    if (moveThread != null)
                     {
                      moveThread.interrupt();
                      try { moveThread.join();} catch (InterruptedException eee) {}
                     }
                    moveThread = null;
                    // Makes the next GrafCanvas paint clear the plot and zero its step counter;
                    // y=y0 puts the mass back at the start row.
                    resetMe=true;
                    y=y0;
                    oprugaCanvas.repaint();
                    grafCanvas.repaint();
    			}
    		});
    	}
    	return resetButton;
    }
    
  

    private Scrollbar getAmplitudaScrollbar()
	 {
     if (amplitudaScrollbar == null) 
      {
       amplitudaScrollbar = new Scrollbar();
       amplitudaScrollbar.setBounds(new Rectangle(520,424,17,50));
       amplitudaScrollbar.setVisibleAmount(1);
       amplitudaScrollbar.setMaximum(601);
       amplitudaScrollbar.addAdjustmentListener(
         new java.awt.event.AdjustmentListener()
          {public void adjustmentValueChanged(AdjustmentEvent e) 
            { A= getVariableValue("Amplituda (cm): ", amplitudaLabel, amplitudaScrollbar);
              // A=6 gives y0=380, the lowest start row; A=0 puts the mass at equilibrium.
              y0=200 + (int)(A/5.0*150.0); 
              y=y0;
              oprugaCanvas.repaint();
            }
          });
        }//end if
	 return amplitudaScrollbar;
	 }

    private Scrollbar getMasaScrollbar()
	 {
     if (masaScrollbar == null) 
      {
       masaScrollbar = new Scrollbar();
       masaScrollbar.setBounds(new Rectangle(835,427,17,50));
       masaScrollbar.setVisibleAmount(1);
       masaScrollbar.setMaximum(401);
       masaScrollbar.addAdjustmentListener
         (new java.awt.event.AdjustmentListener()
          {public void adjustmentValueChanged(AdjustmentEvent e) 
           { m = getVariableValue("Masa (kg): ",masaLabel, masaScrollbar);
             // Both derived values depend on m, so both are recomputed.
             omega0= Math.sqrt(k/m);
             beta = mi/2/m;
           }
          });
       }//end if
	 return masaScrollbar;
	}
    
    private Scrollbar getKonstantaScrollbar() 
    {
     if (konstantaScrollbar == null) 
      {
       konstantaScrollbar = new Scrollbar();
       konstantaScrollbar.setBounds(new Rectangle(520,501,17,50));
       konstantaScrollbar.setVisibleAmount(1);
       konstantaScrollbar.setMaximum(1601);
       konstantaScrollbar.addAdjustmentListener
          (new java.awt.event.AdjustmentListener()
            {public void adjustmentValueChanged(AdjustmentEvent e) 
              {
               k=getVariableValue("Konstanta opruge (N/m): ",konstantaLabel, konstantaScrollbar);
               omega0= Math.sqrt(k/m);
              }
           });
        }//end if
     return konstantaScrollbar;
     }

    /**
     * This method initializes gusenjeScrollbar	
     * 	
     * @return java.awt.Scrollbar	
     */
    private Scrollbar getGusenjeScrollbar()
	 {
     if (gusenjeScrollbar == null) 
      {
       gusenjeScrollbar = new Scrollbar();
       gusenjeScrollbar.setBounds(new Rectangle(835,504,17,50));
       // Disabled until damped mode is chosen.
       gusenjeScrollbar.setEnabled(false);
       gusenjeScrollbar.setVisibleAmount(1);
       gusenjeScrollbar.setMaximum(801);
       
       gusenjeScrollbar.addAdjustmentListener
         (new java.awt.event.AdjustmentListener()
           {public void adjustmentValueChanged(AdjustmentEvent e) 
             {   
              mi= getVariableValue("Faktor gušenja (kg/s): ", gusenjeLabel, gusenjeScrollbar);
              // Uses the current m; the mass listener refreshes beta when m changes later.
              beta = mi/2/m;
             }
            });
         }//end if
	 return gusenjeScrollbar;
	}
    
    /**
     * Locks every parameter control for the run so omega0, beta and y0 stay fixed while GrafCanvas
     * evaluates them.
     */
    private void disableComponentsWhenRun()
     {
      hoGuseniButton.setEnabled(false);
      hoNeguseniButton.setEnabled(false);
      amplitudaScrollbar.setEnabled(false);
      masaScrollbar.setEnabled(false);
      konstantaScrollbar.setEnabled(false);
      gusenjeScrollbar.setEnabled(false);
      startButton.setEnabled(false);
      resetButton.setEnabled(false);
     }
    
    /**
     * Public because GrafCanvas calls it when a run reaches its last step; only the button for the
     * inactive mode is enabled, and damping only in damped mode.
     */
    public void enableComponentsOnStop()
     {
      amplitudaScrollbar.setEnabled(true);
      masaScrollbar.setEnabled(true);
      konstantaScrollbar.setEnabled(true);
      startButton.setEnabled(true);
      resetButton.setEnabled(true);
      if (isGuseni)
       {gusenjeScrollbar.setEnabled(true);
        hoNeguseniButton.setEnabled(true);
       }
      else
       hoGuseniButton.setEnabled(true);
       
     }
    
    
     /*  scrollbar ima samo cjelobrojnu vrijednost, minimum je nula
         */
    private double getVariableValue(String ime,Label l, Scrollbar s)
     {
      DecimalFormat df = new DecimalFormat("0.00"); 
      // A scrollbar with visible amount 1 reaches values 0 to max-1, so num runs from (max-1)/100
      // at value 0 down to 0 at max-1; mass with max 401 and value 300 gives 1.00.
      double num = (s.getMaximum()-s.getValue()-1)/100.0;
      l.setText(ime+df.format(num));
      return num;
     }
    
}
