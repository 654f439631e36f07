/*
 * Copies each numbered level map from the xx_large desert folder into five smaller size folders,
 * rescaling as it goes. init must run first: it fills tileSizes and path in matching order and
 * creates the target folders. main then asks for the level count and sends every size and level
 * pair through convertTo, which copies the file and then rewrites the quoted sizes inside the
 * copy.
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
	private static int amountOfLevels=3;
	private static int[] tileSizes;
	private static String[] path;
	private static String originalPath="/xx_large/levels/desert/";
	private static String packName="desert";
	
	public static void main(String[] args) {
		init();
		JFrame frame =new JFrame();
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		String temp=JOptionPane.showInputDialog(frame, "Amount of levels?");
		if(temp!=null&&temp.length()>0) {
			// A blank or cancelled dialog keeps the default of 3, and levels are numbered 0 to
			// amountOfLevels-1.
			amountOfLevels=Integer.valueOf(temp);
		}
		System.out.println(System.getProperty("user.dir"));
		for(int i=0;i<path.length;i++) {
			for(int n=0;n<amountOfLevels;n++) {
				// 154 is the tile size taken as the source scale. For example, level 2 at index 1
				// is written to /medium/levels/desert/2.tmx with 154 rewritten to 48.
				convertTo(154,tileSizes[i],System.getProperty("user.dir")+originalPath+Integer.toString(n)+".tmx",System.getProperty("user.dir")+path[i]+Integer.toString(n)+".tmx");
			}
		}
		
	}
	
	public static void convertTo(int startSize,int targetSize,String startPath,String targetPath) {

			try {
				Files.copy(Paths.get(startPath), Paths.get( targetPath ), StandardCopyOption.REPLACE_EXISTING);
			} catch(IOException e) {
				e.printStackTrace();
				JOptionPane.showConfirmDialog(null, "Could not copy file! : "+e.toString(), null, JOptionPane.OK_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// With no copy there is nothing to rewrite, so only this level is skipped and the
				// loop in main carries on.
				return;
			}
			
			File conversionFile=new File(targetPath);
			try {					
				FileReader fr=new FileReader(conversionFile);
				try (BufferedReader br = new BufferedReader (fr)  ){
					String totalStr = "";
				    for (String s; (s = br.readLine()) != null; )
				        totalStr += s+"\n";					
					// rewrite quoted tile sizes and the quoted 6x tile sizes to the target scale
					totalStr=totalStr.replaceAll('"'+Integer.toString(startSize)+'"', '"'+Integer.toString(targetSize)+'"');
					// With target 48, "924" becomes "288". Only whole quoted values match, so a
					// value such as "1540" is left alone.
					totalStr=totalStr.replaceAll('"'+Integer.toString(startSize*6)+'"', '"'+Integer.toString(targetSize*6)+'"');
					// The file is read fully before this point because opening the writer empties
					// the same file.
					FileWriter fw=new FileWriter(conversionFile);
					fw.write(totalStr);
					br.close();
					fw.close();
					}
				} 
			catch (Exception e) {
				e.printStackTrace();
			} 
	}
	
	private static void init() {
		tileSizes=new int[5];
		tileSizes[0]=28;
		tileSizes[1]=48;
		tileSizes[2]=54;
		tileSizes[3]=76;
		tileSizes[4]=108;		
		
		path=new String[5];
		path[0]="/small/levels/"+packName+"/";
		path[1]="/medium/levels/"+packName+"/";
		path[2]="/Semi_large/levels/"+packName+"/";
		path[3]="/large/levels/"+packName+"/";
		path[4]="/x_large/levels/"+packName+"/";
		
		// mkdirs also creates missing parents such as /small/levels, so the copies in main have a
		// folder to land in.
		for(int i=0;i<path.length;i++) {
			File folder= new File(System.getProperty("user.dir")+path[i]);
			if(!folder.exists()) {
				folder.mkdirs();
			}
		}
	}
}
