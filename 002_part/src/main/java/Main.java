/*
 * Copies each numbered level file (0.tmx upward) from one source folder into five size-specific
 * folders and rewrites the quoted tile sizes in each copy. init fills two parallel arrays, a
 * target tile size and a target folder per index, and creates those folders. main must call it
 * first, then asks for the level count and calls convertTo for every folder and level pair.
 * convertTo copies the file, then edits the copy in place.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Main {
	
	private static String currentPath;
	private static int amountOfLevels = 3;
	/**
	 * Indexed in step with path: tileSizes[i] is the size written into the folder path[i].
	 */
	private static int[] tileSizes;
	private static String[] path;
	private static String originalPath = "/xx_large/levels/mountain/";
	private static String packName = "mountain";
	
	public static void main(String[] args) {
		init();	
		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		String temp = JOptionPane.showInputDialog(frame, "Amount of levels?");
		if (temp != null && temp.length()>0) {
			// Cancel or empty input keeps the default of 3 levels.
			amountOfLevels = Integer.valueOf(temp);
		}
		System.out.println(System.getProperty("user.dir"));
		
		for (int i =0; i<path.length; i++) {
			for (int n =0; n<amountOfLevels; n++){
				// Source size is fixed at 154; with 3 levels, files 0.tmx, 1.tmx and 2.tmx go into
				// each of the five folders.
				convertTo(154, tileSizes[i], System.getProperty("user.dir")+originalPath+Integer.toString(n)+".tmx", System.getProperty("user.dir")+path[i]+Integer.toString(n)+".tmx");
			}
		}
	}
	
	public static void convertTo(int startSize, int targetSize, String startPath, String targetPath) {
			try {
				// REPLACE_EXISTING overwrites earlier output.
				Files.copy(Paths.get(startPath), Paths.get(targetPath), StandardCopyOption.REPLACE_EXISTING);
				
			} catch (IOException e) {
	
				e.printStackTrace();
				JOptionPane.showConfirmDialog(null, "Could not copy file! : " + e.toString(), null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// Stops before any rewrite when the copy fails.
				return;
			}
				
			File conversionFile = new File(targetPath);
				
			try (FileReader fr = new FileReader(conversionFile); BufferedReader br = new BufferedReader(fr) ){
				String totalStr = "";
				String line;
			    
			    // Rebuilds the whole text with "\n" line endings, whatever the file used.
			    while ((line = br.readLine()) != null) {
			        totalStr += line+"\n";
			    }
			  	
			    // Replace each quoted tile size (and its sixfold) with the target size
			    totalStr = totalStr.replaceAll('\"'+Integer.toString(startSize)+'\"', '\"'+Integer.toString(targetSize)+'\"');
			    
			    // For small, 154*6 = 924 becomes 28*6 = 168.
			    totalStr = totalStr.replaceAll('\"'+Integer.toString(startSize*6)+'\"', '\"'+Integer.toString(targetSize*6)+'\"');
			    
			    // Opening the writer empties the file, so this runs only after all reading is
			    // done.
			    FileWriter fw = new FileWriter(conversionFile);
			    
			    
				fw.write(totalStr);
					
			    br.close();
			    fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
					
	}

	// Ändra detta om någon skapar fler paths


	private static void init() {
		
		tileSizes = new int[5];
		tileSizes[0] = 28; tileSizes[1] = 48; tileSizes[2] = 54;
		tileSizes[3] = 76; tileSizes[4] = 108;
		
		path = new String[5];
		path[0] = "/small/levels/" + packName + "/"; path[1] = "/medium/levels/" + packName + "/";
		path[2] = "/Semi_large/levels/" + packName + "/"; path[3] = "/large/levels/" + packName + "/";
		path[4] = "/x_large/levels/" + packName + "/";
		
		for (int i =0; i<path.length; i++) {
			File folder = new File(System.getProperty("user.dir")+path[i]);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}
	}
}
