/*
 * Plays a looping slideshow of the images in a folder, with an animated transition for each one.
 * The constructor reads the folder path and effect name from record stores, lists the folder,
 * loads the first image and preview, builds a transition and starts a worker thread. The worker
 * polls every 10 ms, and once the transition reports finished, startSlide moves to the next index,
 * wrapping at fileCount. startSlide then loads the preview and the new image, builds a fresh
 * transition and starts a new worker. Any failure leaves transition null, and paint then shows the
 * loading-error text. The indices are static, so they carry over to the next canvas created.
 */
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

public final class SlideShowCanvas extends Canvas implements Runnable {
	/**
	 * currentIndex is the image being shown, fileIndex the one loaded as its background preview,
	 * and effectIndex picks the effect. Here 0 to 7 are single effects and 8 means all of them in
	 * turn.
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
	
	/**
	 * Clearing thread ends the worker loop at its next check, and clearing transition stops
	 * further slides.
	 */
	public final void keyPressed(int keyCode) {
		switch (keyCode) {
		case -11:
			transition = null;
			thread = null;
			System.gc();
			midlet.returnToMenu();
			break;
		}
	}
	
	/**
	 * Loads the file at fileIndex as the background preview. If opening or decoding fails, the
	 * exception is swallowed and previewImage keeps whatever it held before, possibly null.
	 */
	private static void loadPreview (SlideShowCanvas canvas) {
		try {
			// установим связь с файлом и откроем его на чтение
			String url = "file://" + canvas.folderPath + getFileName(canvas, fileIndex); // путь к файлу в выбранной папке
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ); // теперь у нас есть файл
			InputStream in = file.openInputStream();
			canvas.previewImage = Image.createImage(in);
			in.close();
			file.close();
		}
		catch (Exception ex) {}
	}
	
	/**
	 * Lists the folder and sets fileCount to the highest index rather than the count. With five
	 * entries it is 4. Since the compared name is the last one added, lastIndexOf returns size
	 * minus one. An empty folder gives -1, and a failure leaves fileCount unchanged.
	 */
	private static void scanFolder (SlideShowCanvas canvas) {
		Vector names = new Vector();
		try {
			String url = "file://" + canvas.folderPath;
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ);
			Enumeration e = file.list();
			while(e.hasMoreElements())
			{
				canvas.currentFile = (String)e.nextElement();
				canvas.currentFile = "/" + canvas.currentFile;
				names.addElement(canvas.currentFile);
			}
			file.close();
			fileCount = names.lastIndexOf(canvas.currentFile);
		} catch (Exception ex) {}
	}
	
	/**
	 * Lists the folder again on every call and returns the entry at index with a leading slash. A
	 * bad index or any I/O error returns null, and the URL built from it then fails to open.
	 */
	private static String getFileName (SlideShowCanvas canvas, int index) {
		Vector names = new Vector();
		try {
			String url = "file://" + canvas.folderPath;
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ);
			Enumeration e = file.list();
			while(e.hasMoreElements())
			{
				names.addElement("/" + e.nextElement());
			}
			file.close();
			
			return (String)names.elementAt(index);
			
		} catch (Exception ex) {}
		return null;
	}
	
	/**
	 * Advances to the next slide. Both fields are cleared first, so the calling worker stops after
	 * this pass. If the new image fails to load, no transition or thread replaces them, and paint
	 * shows the error text.
	 */
	private static void startSlide (SlideShowCanvas canvas) { 
canvas.transition = null;
canvas.thread = null;
	// Taken before currentIndex advances, so the preview is the image that was just shown.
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

loadPreview(canvas);
	try {
		
			String url = "file://" + canvas.folderPath + getFileName(canvas, currentIndex); // путь к файлу в выбранной папке
			FileConnection file = (FileConnection)Connector.open(url, Connector.READ); // теперь у нас есть файл
			
			
			InputStream in = file.openInputStream();
			
			canvas.currentImage = Image.createImage(in);
			if (effectIndex == 0) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				
				canvas.slideEffect = new SweepEffect(10, 1, 2);
				canvas.transition.setTransition(canvas.slideEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 1) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.shakeEffect = new ShakeEffect(20, 1);
				canvas.transition.setTransition(canvas.shakeEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 2) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.blindsEffect = new SliceEffect(10, 1, 1);
				canvas.transition.setTransition(canvas.blindsEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 3) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.waveEffect = new WaveTransition(20, 10, 1);
				canvas.transition.setTransition(canvas.waveEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 4) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.puzzleEffect = new RandomTileEffect(10, 10, 1);
				canvas.transition.setTransition(canvas.puzzleEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 5) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.wipeEffect = new WipeEffect(5, 1);
				canvas.transition.setTransition(canvas.wipeEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 6) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.explodeEffect = new GridZoomEffect(7, 4, 4);
				canvas.transition.setTransition(canvas.explodeEffect);
				canvas.transition.play(2000);
			}
			else if (effectIndex == 7) {
				canvas.transition = new SlidePreview(canvas.currentImage);
				canvas.spiralEffect = new OrbitEffect(10, 20, 1, true);
				canvas.transition.setTransition(canvas.spiralEffect);
				canvas.transition.play(2000);
			}

			// The new thread becomes canvas.thread, so the old worker that called startSlide fails
			// its loop check and exits. Only the newest worker keeps polling.
			canvas.thread = new Thread(canvas);
			canvas.thread.start();
		// createImage has already read the whole stream, so closing the stream and connection now
		// does not affect the running transition.
		in.close();
			file.close();
			
		} catch (Exception e1) {}
	}
	
	/**
	 * Loops for as long as this thread is still the canvas's current worker; startSlide or the
	 * back key replacing or clearing thread ends it. Each pass starts the next slide if the
	 * transition has finished, then repaints.
	 */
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
					case 8: effectIndex = 1; break;
					}
					startSlide(this);
				} else {
					startSlide(this);
				}
			}
			repaint();
			
			try {
            	// wait must be called while holding this object's monitor, otherwise it throws, so
            	// the 10 ms pause is made inside the synchronized block.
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
	
	/**
	 * Runs the whole start-up: it reads settings, scans the folder, loads the preview and first
	 * image and starts the first worker. A RecordStoreException skips the rest of the settings,
	 * leaving folderPath null so the later file opens fail.
	 */
	public SlideShowCanvas(YourSlide midlet) {
		this.midlet = midlet;
		setFullScreenMode(true);
		this.canvasWidth = this.getWidth();
		this.canvasHeight = this.getHeight();
		try {
			RecordStore rms = RecordStore.openRecordStore("hdir", false); // false: the store is not created if missing
			byte[] recData;
	        recData = rms.getRecord(1); //Get data from rms
	        // The bytes are decoded with the platform's default encoding.
	        folderPath = new String(recData);
	        rms.closeRecordStore();
	        
	        rms = RecordStore.openRecordStore("efname", false); // false: the store is not created if missing
	        recData = rms.getRecord(1);
			String effectCheck = new String(recData);
			// A name matching none of these leaves effectIndex at its previous static value.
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
		// The first preview is the last file. With five entries it comes from index 4, while the
		// first image comes from currentIndex, which is 0 on the first run.
		fileIndex = fileCount;
		SlideShowCanvas.loadPreview(this);
		
		try {
			String url = "file://" + folderPath + getFileName(this, currentIndex); // путь к файлу в выбранной папке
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
