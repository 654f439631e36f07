/*
 * Copies numbered level files from one source folder into five size-specific folders under the
 * working directory and rewrites quoted size values in each copy. main calls init first, which
 * fills the parallel tileSizes and path arrays and creates missing folders. It then asks how many
 * levels to process and calls convertTo once per folder and level index.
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

public class Main
{
	private static String currentPath;

	/**
	 * Kept when the dialog is cancelled or left blank; non-numeric input makes Integer.valueOf
	 * throw.
	 */
	private static int amountOfLevels = 3;

	/**
	 * Index i here pairs with path[i].
	 */
	private static int[] tileSizes;
	private static String[] path;

	private static String originalPath = "/xx_large/levels/universe 2/";
	private static String packName = "universe 2";

	public static void main(String[] args)
	{
		init();

		JFrame frame = new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

		String temp = JOptionPane.showInputDialog(frame, "Amount of levels?");

		if (temp != null && temp.length() > 0)
		{
			amountOfLevels = Integer.valueOf(temp);
		}

		System.out.println(System.getProperty("user.dir"));

		for (int i = 0; i < path.length; i++)
		{
			for (int n = 0; n < amountOfLevels; n++)
			{
				// For example, i = 0 and n = 2 copies "<user.dir>/xx_large/levels/universe
				// 2/2.tmx" to "<user.dir>/small/levels/universe 2/2.tmx", converting from 154 to
				// 28.
				convertTo(154, tileSizes[i], System.getProperty("user.dir") + originalPath + Integer.toString(n) + ".tmx", System.getProperty("user.dir") + path[i] + Integer.toString(n) + ".tmx");
			}
		}
	}

	/**
	 * Copies the level at startPath to targetPath and replaces every quoted startSize (and six times startSize) in the copy
	 * with the matching quoted targetSize value.
	 */
	public static void convertTo(int startSize, int targetSize, String startPath, String targetPath)
	{
			try
			{
				// REPLACE_EXISTING lets reruns overwrite earlier output.
				Files.copy(Paths.get(startPath), Paths.get(targetPath), StandardCopyOption.REPLACE_EXISTING);
			}
			catch (IOException ioe)
			{
				ioe.printStackTrace();

				JOptionPane.showConfirmDialog(null, "Could not copy file! : " + ioe.toString(), null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				return;
			}

			File conversionFile = new File(targetPath);

			try (FileReader fr = new FileReader(conversionFile); BufferedReader br = new BufferedReader(fr))
			{
				String s;
				String totalStr = "";
				// Lines are rejoined with "\n", so every line of the output ends with a newline.
				while ((s = br.readLine()) != null)
				{
					totalStr += s + "\n";
				}

				totalStr = totalStr.replaceAll('"' + Integer.toString(startSize) + '"', '"' + Integer.toString(targetSize) + '"');
				// With startSize 154 and targetSize 28, "154" becomes "28" and "924" becomes
				// "168".
				totalStr = totalStr.replaceAll('"' + Integer.toString(startSize * 6) + '"', '"' + Integer.toString(targetSize * 6) + '"');

				FileWriter fw = new FileWriter(conversionFile);
				fw.write(totalStr);

				br.close();
				fw.close();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
	}

	private static void init()
	{
		tileSizes = new int[5];
		tileSizes[0] = 28;
		tileSizes[1] = 48;
		tileSizes[2] = 54;
		tileSizes[3] = 76;
		tileSizes[4] = 108;

		path = new String[5];
		path[0] = "/small/levels/" + packName + "/";
		path[1] = "/medium/levels/" + packName + "/";
		path[2] = "/Semi_large/levels/" + packName + "/";
		path[3] = "/large/levels/" + packName + "/";
		path[4] = "/x_large/levels/" + packName + "/";

		for (int i = 0; i < path.length; i++)
		{
			// Uses the same user.dir base that main uses for its target paths.
			File folder = new File(System.getProperty("user.dir") + path[i]);

			if (!folder.exists())
			{
				folder.mkdirs();
			}
		}
	}
}
