/*
 * Checks that converting one level file from tile size 154 to 28 writes a scaled copy to the
 * target and leaves the source file unchanged. Before calling convertTo, the test sets the private
 * static amountOfLevels to 1 by reflection.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MainTest {

	@Test
	void convertsALevelOnceWhateverTheAmountAsked(@TempDir Path dir) throws Exception {
		// As after answering 1 to "Amount of levels?"
		Field amount = Main.class.getDeclaredField("amountOfLevels");
		amount.setAccessible(true);
		amount.set(null, 1);
		String level = "<map tilewidth=\"154\"><image width=\"924\"/><data>154,924</data><p v=\"1540\"/></map>\n";
		Path source = Files.writeString(dir.resolve("0.tmx"), level);
		Path target = dir.resolve("small.tmx");

		Main.convertTo(154, 28, source.toString(), target.toString());

		// Only tilewidth and image width are scaled: 924 / 154 * 28 = 168. The tile data 154,924
		// and the attribute value 1540 are copied as they are.
		assertEquals("<map tilewidth=\"28\"><image width=\"168\"/><data>154,924</data><p v=\"1540\"/></map>\n", Files.readString(target));
		assertEquals(level, Files.readString(source));
	}
}
