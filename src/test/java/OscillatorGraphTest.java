/*
 * Drives the oscillator program end to end through AWT: before each test it launches the program
 * via JavaAplikacija.main, finds the displayable frame and the applet inside it, and collects the
 * four scrollbars in component order. Helpers fire action and adjustment events on the event
 * dispatch thread with invokeAndWait, so handlers finish before assertions run; reads of applet
 * fields also go through the queue. Motion tests run the animation about a second, stop it, and
 * check the stopped point against the closed-form solution for undamped, underdamped, critically
 * damped or overdamped motion.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Button;
import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.ActionEvent;
import java.awt.event.AdjustmentEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleUnaryOperator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Testovi programa kako ga JavaAplikacija.main sastavlja: gumbi i klizaci kao da ih korisnik pomice.
public class OscillatorGraphTest
{
    private Frame frame;
    private OscillatorGraph applet;
    private Scrollbar amplituda, masa, konstanta, gusenje;
    // iznimke koje su ugasile neku dretvu (i Thread.stop() gasi dretvu iznimkom)
    private final List<Throwable> ugasene = new CopyOnWriteArrayList<Throwable>();

    @Before
    public void pokreni() throws Exception
    {
     // Installed before the program is launched, so threads started during startup are covered
     // too; zatvori fails the test if anything was recorded.
     Thread.setDefaultUncaughtExceptionHandler((t, e) -> ugasene.add(e));
     JavaAplikacija.main(new String[0]);
     // Frames disposed by earlier tests still appear in getFrames but are no longer displayable,
     // so only the current frame is picked.
     for (Frame f : Frame.getFrames())
       if (f.isDisplayable())
         frame = f;
     // Relies on the applet being the frame's first child.
     applet = (OscillatorGraph) frame.getComponent(0);
     List<Scrollbar> klizaci = new ArrayList<Scrollbar>();
     for (Component c : applet.getComponents())
       if (c instanceof Scrollbar)
         klizaci.add((Scrollbar) c);
     // The mapping follows the order in which the applet adds its scrollbars; fewer than four
     // makes get throw.
     amplituda = klizaci.get(0);
     masa = klizaci.get(1);
     konstanta = klizaci.get(2);
     gusenje = klizaci.get(3);
    }

    @After
    public void zatvori() throws Exception
    {
     // The assertion runs only after stop and dispose have been executed on the event thread, and
     // its message lists any exceptions.
     EventQueue.invokeAndWait(() -> { applet.stop(); frame.dispose(); });
     assertTrue(ugasene.toString(), ugasene.isEmpty());
    }

    private Button gumb(String label)
    {
     for (Component c : applet.getComponents())
       if (c instanceof Button && ((Button) c).getLabel().equals(label))
         return (Button) c;
     throw new AssertionError("nema gumba " + label);
    }

    private void pritisni(String label) throws Exception
    {
     Button b = gumb(label);
     // invokeAndWait returns only after the listeners have run, so the next assertion sees the new
     // state.
     EventQueue.invokeAndWait(() -> b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, label)));
    }

    private void pomakni(Scrollbar s, int v) throws Exception
    {
     EventQueue.invokeAndWait(() -> {
       // setValue alone fires no AdjustmentEvent, so the event is dispatched by hand; setValue
       // clamps to the scrollbar range while the event carries v unchanged.
       s.setValue(v);
       s.dispatchEvent(new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, v));
     });
    }

    // broj na kraju labele, bez obzira na decimalni separator
    private double broj(String pocetak)
    {
     for (Component c : applet.getComponents())
       if (c instanceof Label && ((Label) c).getText().startsWith(pocetak))
         return Double.parseDouble(((Label) c).getText().substring(pocetak.length()).replace(',', '.'));
     throw new AssertionError("nema labele " + pocetak);
    }

    private int x() throws Exception
    {
     int[] r = new int[1];
     // The one-element array lets the lambda hand back a value, and reading on the event thread
     // orders the read after pending events.
     EventQueue.invokeAndWait(() -> r[0] = applet.x);
     return r[0];
    }

    private void cekaj(BooleanSupplier uvjet, long ms) throws Exception
    {
     long kraj = System.currentTimeMillis() + ms;
     while (!uvjet.getAsBoolean())
      {
       // Polls every 10 ms and fails once ms milliseconds pass without the condition becoming
       // true.
       assertTrue("isteklo vrijeme", System.currentTimeMillis() < kraj);
       Thread.sleep(10);
      }
    }

    // Pocni, oko 1 s gibanja, Stani
    private void kratkoGibanje() throws Exception
    {
     pritisni("Počni");
     // The exact stopping time is unknown, so provjeriKrivulju recovers t from the stopped x
     // instead.
     Thread.sleep(1000);
     pritisni("Stani");
    }

    // zaustavljena tocka (x, y) lezi na krivulji 150 px * f(t), t = 0.033 (x-50)
    private void provjeriKrivulju(DoubleUnaryOperator f) throws Exception
    {
     int[] xy = new int[2];
     EventQueue.invokeAndWait(() -> { xy[0] = applet.x; xy[1] = applet.y; });
     // Example: x = 110 gives t = 1.98 s, and y must sit 150 * f(1.98) px below 200, within 1 px.
     double t = 0.033 * (xy[0] - 50);
     assertTrue(t > 0);
     assertEquals(150 * f.applyAsDouble(t), xy[1] - 200, 1.0);
    }

    @Test
    public void pokretanje()
    {
     assertEquals("Fizika: Harmonički oscilator s gušenjem ", frame.getTitle());
     assertTrue(frame.isShowing());
     assertEquals(350, applet.y0);
     assertTrue(gumb("Gušeni harmonički oscilator").isEnabled());
     assertFalse(gumb("Negušeni harmonički oscilator").isEnabled());
     assertFalse(gusenje.isEnabled());
    }

    @Test
    public void neguseniOscilatorDoKraja() throws Exception
    {
     pritisni("Počni");
     assertTrue(applet.isRunning);
     for (Component c : new Component[] {gumb("Počni"), gumb("Ponovo"), gumb("Gušeni harmonički oscilator"), amplituda, masa, konstanta})
       assertFalse(c.isEnabled());
     Thread.sleep(1000);
     pritisni("Stani");
     // With m = 1 kg and k = 4 N/m, omega0 is 2/s, hence cos(2t).
     provjeriKrivulju(t -> Math.cos(2 * t));

     pritisni("Počni");
     cekaj(() -> !applet.isRunning, 60000);
     // The body always stops at x = 649 when a run ends by itself.
     assertEquals(649, x());
     assertTrue(gumb("Počni").isEnabled());
     assertTrue(gumb("Gušeni harmonički oscilator").isEnabled());
     assertTrue(amplituda.isEnabled());

     // dretva gibanja jos radi: Ponovo je zaustavlja i vraca tijelo na pocetak
     pritisni("Ponovo");
     assertEquals(applet.y0, applet.y);
    }

    @Test
    public void zaustavljanjeINastavak() throws Exception
    {
     kratkoGibanje();
     int stalo = x();
     Thread.sleep(300);
     // x is unchanged 300 ms after Stani, so the motion has paused.
     assertEquals(stalo, x());
     assertTrue(gumb("Počni").isEnabled());
     assertTrue(gumb("Ponovo").isEnabled());

     pritisni("Počni");
     cekaj(() -> applet.x != stalo, 5000);
     pritisni("Stani");
     // Počni resumes from the stopped point instead of restarting, so x keeps growing.
     assertTrue(x() > stalo);
    }

    @Test
    public void ponovo() throws Exception
    {
     kratkoGibanje();
     int stalo = x();
     pritisni("Ponovo");
     assertEquals(applet.y0, applet.y);

     pritisni("Počni");
     cekaj(() -> applet.x != stalo, 5000);
     pritisni("Stani");
     // After Ponovo the run starts again from the left, so a short run stops before the earlier
     // point.
     assertTrue(x() < stalo);
    }

    @Test
    public void guseniOscilator() throws Exception
    {
     pritisni("Gušeni harmonički oscilator");
     assertTrue(gusenje.isEnabled());
     assertTrue(gumb("Negušeni harmonički oscilator").isEnabled());
     assertFalse(gumb("Gušeni harmonički oscilator").isEnabled());

     // m = 1 kg, k = 4 N/m: omega0 = 2/s; faktor gusenja mi = (800 - vrijednost)/100 kg/s
     pomakni(gusenje, 700);  // mi = 1: beta = 0.5, podkriticno
     // omega1 = sqrt(omega0² - beta²) = sqrt(4 - 0.25), about 1.936/s.
     double omega1 = Math.sqrt(4 - 0.25);
     kratkoGibanje();
     provjeriKrivulju(t -> Math.exp(-0.5 * t) * (Math.cos(omega1 * t) + 0.5 / omega1 * Math.sin(omega1 * t)));

     pritisni("Ponovo");
     pomakni(gusenje, 400);  // mi = 4: beta = 2, kriticno
     kratkoGibanje();
     provjeriKrivulju(t -> Math.exp(-2 * t) * (1 + 2 * t));

     pritisni("Ponovo");
     pomakni(gusenje, 0);  // mi = 8: beta = 4, nadkriticno
     // Roots are -beta ± w with w = sqrt(16 - 4), about 3.464; the coefficients give f(0) = 1 and
     // f'(0) = 0.
     double w = Math.sqrt(16 - 4);
     kratkoGibanje();
     provjeriKrivulju(t -> ((w - 4) * Math.exp(-(w + 4) * t) + (w + 4) * Math.exp(-(4 - w) * t)) / (2 * w));
    }

    @Test
    public void povratakNaNeguseni() throws Exception
    {
     pritisni("Gušeni harmonički oscilator");
     pomakni(gusenje, 700);
     assertEquals(0.5, applet.beta, 1e-9);
     pritisni("Negušeni harmonički oscilator");
     // Switching back resets both the damping label and beta to zero.
     assertEquals(0.0, broj("Faktor gušenja (kg/s): "), 0.0);
     assertEquals(0.0, applet.beta, 0.0);
     assertFalse(gusenje.isEnabled());
     assertFalse(gumb("Negušeni harmonički oscilator").isEnabled());
     assertTrue(gumb("Gušeni harmonički oscilator").isEnabled());
    }

    @Test
    public void parametri() throws Exception
    {
     pomakni(amplituda, 300);
     assertEquals(3.0, broj("Amplituda (cm): "), 0.0);
     // Amplitude slider 300 shows 3 cm and moves the starting y to 290.
     assertEquals(290, applet.y0);

     pritisni("Gušeni harmonički oscilator");
     pomakni(gusenje, 700);  // mi = 1 kg/s
     pomakni(masa, 100);
     assertEquals(3.0, broj("Masa (kg): "), 0.0);
     // Mass slider 100 gives 3 kg: omega0 = sqrt(4/3), beta = mi / (2m) = 1/6.
     assertEquals(Math.sqrt(4.0 / 3), applet.omega0, 1e-9);
     assertEquals(1.0 / 6, applet.beta, 1e-9);

     pomakni(konstanta, 700);
     assertEquals(9.0, broj("Konstanta opruge (N/m): "), 0.0);
     // Konstanta slider 700 gives 9 N/m, so omega0 = sqrt(9/3).
     assertEquals(Math.sqrt(3), applet.omega0, 1e-9);
    }

    @Test
    public void zivotniCiklusApleta() throws Exception
    {
     pritisni("Počni");
     Thread.sleep(300);
     // Calls stop directly, as an applet host would, and x must then stay frozen.
     EventQueue.invokeAndWait(() -> applet.stop());
     int stalo = x();
     Thread.sleep(300);
     assertEquals(stalo, x());

     // start alone must resume the motion without pressing Počni.
     EventQueue.invokeAndWait(() -> applet.start());
     cekaj(() -> applet.x != stalo, 5000);
    }
}
