import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * Plays images from the folder saved in RMS with the chosen transition effect. A worker thread
 * polls for the end of each transition and then starts the next image.
 */
public final class SlideShowCanvas extends Canvas implements Runnable {
	/**
	 * These fields are static, so the position and effect carry over to the next canvas that is
	 * created. Effect numbers 0 to 8 must agree across the constructor's name mapping, both effect
	 * chains and the cycling switch in run.
	 */
	private static int currentIndex = 0, effectIndex = 0, fileIndex;
	private static int fileCount;
	private boolean allEffects = false;
	private SlidePreview transition = null;
	private SweepEffect slideEffect;
	private ShakeEffect shakeEffect;
	private SliceEffect blindsEffect;
	private WaveTransition waveEffect;
	private RandomTileEffect puzzleEffect;
	private WipeEffect wipeEffect;
	private GridZoomEffect explodeEffect;
	private OrbitEffect spiralEffect;
	private String folderPath;
	private int canvasWidth;
	private int canvasHeight;
	private String currentFile;
	private Image currentImage;
	private Image previewImage;
	private YourSlide midlet;
	private Thread thread;
	
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -11:
			// Clearing thread ends the polling loop in run, which continues only while thread is
			// the running thread.
			transition = null;
			thread = null;
			System.gc();
			midlet.returnToMenu();
			break;
		}
	}
	
	/**
	 * Loads the image at fileIndex as the background. On any failure previewImage keeps its
	 * previous value.
	 */
	private static void loadPreview (SlideShowCanvas lp) {
		try {
			// установим связь с файлом и откроем его на чтение
			String url = "file://".concat(String.valueOf(lp.folderPath)).concat(String.valueOf(getFileName(lp,fileIndex))); // путь к файлу в выбранной папке
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ); // теперь у нас есть файл
			InputStream in = file.openInputStream();
			lp.previewImage = Image.createImage(in);
			in.close();
			file.close();
		}
		catch (Exception ex) {}
	}
	
	private static void scanFolder (SlideShowCanvas lp) {
		Vector num = new Vector();
		try {
			String url = "file://".concat(String.valueOf(lp.folderPath));
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ);
			Enumeration e = file.list();
			while(e.hasMoreElements())
			{
				lp.currentFile = (String)e.nextElement();
				lp.currentFile = "/".concat(String.valueOf(lp.currentFile));
				num.addElement(lp.currentFile);
			}
			file.close();
			// The result is the index of the last listed name, so five unique files give fileCount
			// 4. If listing fails, fileCount keeps its old value.
			fileCount = num.lastIndexOf(lp.currentFile);
		} catch (Exception ex) {}
	}
	
	/**
	 * Lists the folder again on every call. Returns null if listing fails or the index is out of
	 * range.
	 */
	private static String getFileName (SlideShowCanvas lp, int index) {
		Vector num = new Vector();
		try {
			String url = "file://".concat(String.valueOf(lp.folderPath));
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ);
			Enumeration e = file.list();
			while(e.hasMoreElements())
			{
				num.addElement( ("/".concat(String.valueOf(( (String)e.nextElement() )) )) );
			}
			file.close();
			
			return (String)num.elementAt(index);
			
		} catch (Exception ex) {}
		return null;
	}
	
	/**
	 * Clearing thread first makes the loop that called this method exit after its current pass, so
	 * only the new thread keeps polling.
	 */
	private static void startSlide (SlideShowCanvas lp) { 
lp.transition = null;
lp.thread = null;
	fileIndex = currentIndex;
while (fileIndex < currentIndex) {
	fileIndex--;
	}
// With fileCount 4 and currentIndex 2, the next image is index 3 and the preview comes from index
// 2. With currentIndex 4, the next image is index 0 and the preview comes from index 4.
if (currentIndex == fileCount) {
	currentIndex = 0;  // We will start it from the begining
} else {
	currentIndex++;
}

loadPreview(lp);
	try {
		
			String url = "file://".concat(String.valueOf(lp.folderPath)).concat(String.valueOf(getFileName(lp,currentIndex))); // путь к файлу в выбранной папке
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ); // теперь у нас есть файл
			
			
			InputStream in = file.openInputStream();
			
			lp.currentImage = Image.createImage(in);
			// There is no branch for 8, so transition stays null when effectIndex is 8.
			if (effectIndex == 0) {
				lp.transition = new SlidePreview(lp.currentImage);
				
				lp.slideEffect = new SweepEffect(10, 1, 2);
				lp.transition.setTransition(lp.slideEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 1) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.shakeEffect = new ShakeEffect(20, 1);
				lp.transition.setTransition(lp.shakeEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 2) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.blindsEffect = new SliceEffect(10, 1, 1);
				lp.transition.setTransition(lp.blindsEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 3) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.waveEffect = new WaveTransition(20, 10, 1);
				lp.transition.setTransition(lp.waveEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 4) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.puzzleEffect = new RandomTileEffect(10, 10, 1);
				lp.transition.setTransition(lp.puzzleEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 5) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.wipeEffect = new WipeEffect(5, 1);
				lp.transition.setTransition(lp.wipeEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 6) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.explodeEffect = new GridZoomEffect(7, 4, 4);
				lp.transition.setTransition(lp.explodeEffect);
				lp.transition.play(2000);
			}
			else if (effectIndex == 7) {
				lp.transition = new SlidePreview(lp.currentImage);
				lp.spiralEffect = new OrbitEffect(10, 20, 1, true);
				lp.transition.setTransition(lp.spiralEffect);
				lp.transition.play(2000);
			}

			lp.thread = new Thread(lp);
			lp.thread.start();
		in.close();
			file.close();
			
		} catch (Exception e1) {}
	}
	
	public final void run() {
		do {
			// Nothing happens until the current transition reports that it has finished; the back
			// key may have cleared it.
			SlidePreview slide = transition;
			if (slide != null && slide.transition.finished) {
				if (allEffects) {
					// cycle through all effects one after another
					switch (effectIndex)  {
					case 0: effectIndex = 1; break;
					case 1: effectIndex = 2; break;
					case 2: effectIndex = 3; break;
					case 3: effectIndex = 4; break;
					case 4: effectIndex = 5; break;
					case 5: effectIndex = 6; break;
					case 6: effectIndex = 7; break;
					case 7: effectIndex = 0; break;
					// Index 8 comes only from the saved "All" setting, and the first slide has
					// already used effect 0, so the cycle continues at 1.
					case 8: effectIndex = 1; break;
					}
					startSlide(this);
				} else {
					startSlide(this);
				}
			}
			repaint();
			
			try {
            	// wait must be called while holding this object's monitor. The 10 ms timeout sets
            	// the polling interval.
            	synchronized(this) {
                	wait(10);
            	}
        	}
        	catch(Exception ie) {
        		ie.printStackTrace();
        	}
		} while (thread == Thread.currentThread());	
	}

	public final void paint(Graphics g) {
		g.setColor(0xFFFFFF);
		g.fillRect(0, 0, this.canvasWidth, this.canvasHeight);
		
		// The worker thread may clear transition while this paints, so it is read once.
		SlidePreview slide = this.transition;
		    	if (slide != null) {
		    		// The preview is drawn first, if it could be loaded, and the transition is painted
		    		// centred over it.
		    		if (previewImage != null) {
		    			g.drawImage(previewImage, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		    		}
		    		slide.paint(g, canvasWidth / 2, canvasHeight / 2, Graphics.VCENTER | Graphics.HCENTER);
		    	} else {           
		    		g.setColor(0xFF0000);
		    		g.drawString("Ошибка при загрузке! ", this.canvasWidth / 2, this.canvasHeight / 2, Graphics.BASELINE | Graphics.HCENTER);
		    	}        
	}
	
	public SlideShowCanvas(YourSlide canvasList) {
		this.midlet = canvasList;
		setFullScreenMode(true);
		this.canvasWidth = this.getWidth();
		this.canvasHeight = this.getHeight();
		try {
			RecordStore rms = RecordStore.openRecordStore("hdir", false); // false: the store is not created if missing
			byte[] recData;
	        recData = rms.getRecord(1); //Get data from rms
	        folderPath = new String(recData);
	        rms.closeRecordStore();
	        
	        rms = RecordStore.openRecordStore("efname", false); // false: the store is not created if missing
	        recData = rms.getRecord(1);
			// An unrecognised name leaves effectIndex at its static value from before.
			String effectCheck = new String(recData);
			if (effectCheck.equals("Slide")) {
				effectIndex = 0;
			}
			else if (effectCheck.equals("Shake")) {
				effectIndex = 1;
			}
			else if (effectCheck.equals("Blinds")) {
				effectIndex = 2;
			}
			else if (effectCheck.equals("Wave")) {
				effectIndex = 3;
			}
			else if (effectCheck.equals("Puzzle")) {
				effectIndex = 4;
			}
			else if (effectCheck.equals("Wipe")) {
				effectIndex = 5;
			}
			else if (effectCheck.equals("Explode")) {
				effectIndex = 6;
			}
			else if (effectCheck.equals("Spiral")) {
				effectIndex = 7;
			}
			else if (effectCheck.equals("All")) {
				effectIndex = 8;
			}
	        rms.closeRecordStore();
		}
		catch(RecordStoreException e) {}
		
		SlideShowCanvas.scanFolder(this);
		// The first preview is the last listed file, while the first image shown is at
		// currentIndex.
		fileIndex = fileCount;
		SlideShowCanvas.loadPreview(this);
		
		try {
			String url = "file://".concat(String.valueOf(folderPath)).concat(String.valueOf(getFileName(this,currentIndex))); // путь к файлу в выбранной папке
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ); // теперь у нас есть файл
			
			
			InputStream in = file.openInputStream();
			
			currentImage = Image.createImage(in);
			
			if (effectIndex == 0) {
				transition = new SlidePreview(currentImage);
				slideEffect = new SweepEffect(10, 1, 2);
				transition.setTransition(slideEffect);
				transition.play(2000);
			}
			else if (effectIndex == 1) {
				transition = new SlidePreview(currentImage);
				shakeEffect = new ShakeEffect(20, 1);
				transition.setTransition(shakeEffect);
				transition.play(2000);
			}
			else if (effectIndex == 2) {
				transition = new SlidePreview(currentImage);
				blindsEffect = new SliceEffect(10, 1, 1);
				transition.setTransition(blindsEffect);
				transition.play(2000);
			}
			else if (effectIndex == 3) {
				transition = new SlidePreview(currentImage);
				waveEffect = new WaveTransition(20, 10, 1);
				transition.setTransition(waveEffect);
				transition.play(2000);
			}
			else if (effectIndex == 4) {
				transition = new SlidePreview(currentImage);
				puzzleEffect = new RandomTileEffect(10, 10, 1);
				transition.setTransition(puzzleEffect);
				transition.play(2000);
			}
			else if (effectIndex == 5) {
				transition = new SlidePreview(currentImage);
				wipeEffect = new WipeEffect(5, 1);
				transition.setTransition(wipeEffect);
				transition.play(2000);
			}
			else if (effectIndex == 6) {
				transition = new SlidePreview(currentImage);
				explodeEffect = new GridZoomEffect(7, 4, 4);
				transition.setTransition(explodeEffect);
				transition.play(2000);
			}
			else if (effectIndex == 7) {
				transition = new SlidePreview(currentImage);
				spiralEffect = new OrbitEffect(10, 20, 1, true);
				transition.setTransition(spiralEffect);
				transition.play(2000);
			}
			else if (effectIndex == 8) {
				transition = new SlidePreview(currentImage);
				slideEffect = new SweepEffect(10, 1, 2);
				transition.setTransition(slideEffect);
				transition.play(2000);
				allEffects = true;
			}

			thread = new Thread(this);
			thread.start();
			in.close();	
			file.close();
			
		} catch (Exception e1) {}
	}
}
