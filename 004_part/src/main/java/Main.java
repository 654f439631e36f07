/*
 * Generates rescaled copies of a set of tile-map levels. main first calls init, which fills the
 * parallel tileSizes and path arrays and creates each target folder under the working directory,
 * and then asks how many levels to convert. For every size and every level number n, convertTo
 * copies n.tmx from the source folder and rewrites the quoted size values in that copy. All paths
 * are relative to the user.dir working directory.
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

/*
 * Tileset size 108 = x_large.
 * 		   size 76	= large.
 * 		   size 54	= semi_large.
 * 		   size 48	= medium/normal.
 * 		   size 28	= small.
 */
public class Main {
	private static String currentPath;
	private static int amountOfLevels = 3;
	private static int[] tileSizes;
	private static String[] path;
	private static String originalPath = "/xx_large/levels/forest/";
	private static String packName = "forest";

	public static void main(String[] args) {
		init();

		// tile size of the original levels
		final int originalTileSize = 154;

		final JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		// get amount of levels
		final String temp = JOptionPane.showInputDialog(frame, "Amount of levels?");
		// A cancelled dialog returns null and an empty answer is skipped, so both keep the default
		// of 3 levels.
		if (temp != null && temp.length() > 0) {
			amountOfLevels = Integer.valueOf(temp);
		}
		System.out.println(System.getProperty("user.dir"));
		// convert original to those sizes
		for (int i = 0; i < path.length; i++) {
			// Levels are expected to be named 0.tmx up to amountOfLevels-1.tmx.
			for (int n = 0; n < amountOfLevels; n++) {
				convertTo(originalTileSize, tileSizes[i], System.getProperty("user.dir") + originalPath + Integer.toString(n) + ".tmx", System.getProperty("user.dir") + path[i] + Integer.toString(n) + ".tmx");
			}
		}

	}

	public static void convertTo(int startSize, int targetSize, String startPath, String targetPath) {
		try {
			Files.copy(Paths.get(startPath), Paths.get(targetPath), StandardCopyOption.REPLACE_EXISTING);
		} catch (final IOException e1) {
			e1.printStackTrace();
			JOptionPane.showConfirmDialog(null, "Could not copy file! : " + e1.toString(), null, JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.INFORMATION_MESSAGE);
			// Returns without rewriting anything when the copy fails.
			return;
		}

		// load new file to replace stuff
		final File conversionFile = new File(targetPath);
		try {
			try (FileReader fr = new FileReader(conversionFile);
					BufferedReader br = new BufferedReader(fr);) {
				String s;
				String totalStr = "";

				while ((s = br.readLine()) != null) {
					totalStr += s + "\n";
				}

				// Only values wrapped in double quotes, such as attribute values, are swapped; for
				// the small set "154" becomes "28".
				totalStr = totalStr.replaceAll('"' + Integer.toString(startSize) + '"', '"' + Integer.toString(targetSize) + '"');
				// The same swap is applied to six times the size, so "924" becomes "168" for the
				// small set.
				totalStr = totalStr.replaceAll('"' + Integer.toString(startSize * 6) + '"', '"' + Integer.toString(targetSize * 6) + '"');

				// The whole file has already been read into totalStr, because opening this writer
				// truncates that same file.
				final FileWriter fw = new FileWriter(conversionFile);
				fw.write(totalStr);
				br.close();
				fw.close();

			}
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	private static void init() {
		tileSizes = new int[5];
		tileSizes[0] = 28;
		tileSizes[1] = 48;
		tileSizes[2] = 54;
		tileSizes[3] = 76;
		tileSizes[4] = 108;
		path = new String[5];
		// Each entry lines up with tileSizes at the same index, so the small folder gets size 28.
		path[0] = "/small/levels/" + packName + "/";
		path[1] = "/medium/levels/" + packName + "/";
		path[2] = "/Semi_large/levels/" + packName + "/";
		path[3] = "/large/levels/" + packName + "/";
		path[4] = "/x_large/levels/" + packName + "/";

		// make folders if they dont exist
		for (int i = 0; i < path.length; i++) {
			final File folder = new File(System.getProperty("user.dir") + path[i]);
			if (!folder.exists()) {
				folder.mkdirs();
			}
		}

	}

}
