package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.util.Map;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/** The program's readers on the served libraries: CSV, Excel, PDF, the tagger and the JSON settings. */
class LibraryReadersTest {

	@TempDir
	File dir;

	@Test
	void csvQuotedFieldsAndBlankLines() throws Exception {
		String[][] records = CsvParser.parse(new StringReader("id,title\n\n7,\"Maps, \"\"networks\"\"\nand trees\"\n"));
		assertEquals(2, records.length);
		assertArrayEquals(new String[] { "7", "Maps, \"networks\"\nand trees" }, records[1]);
		assertNull(CsvParser.parse(new StringReader("")));
	}

	@Test
	void workbookRowsAsStrings() throws Exception {
		File xlsx = new File(dir, "awards.xlsx");
		try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(xlsx)) {
			Sheet sheet = book.createSheet();
			Row header = sheet.createRow(0);
			header.createCell(0).setCellValue("Title");
			header.createCell(1).setCellValue("Amount");
			Row row = sheet.createRow(1);
			row.createCell(0).setCellValue("Networks");
			row.createCell(1).setCellValue(1500);
			sheet.createRow(2).createCell(1).setCellValue("only the second cell");
			book.write(out);
		}
		WorkbookReader reader = new WorkbookReader(xlsx.getPath());
		assertEquals(3, reader.getRows().size());
		assertArrayEquals(new String[] { "Networks", "1500.0" }, reader.rowToStrings((Row) reader.getRows().get(1)));
		assertArrayEquals(new String[] { "#####", "only the second cell" }, reader.rowToStrings((Row) reader.getRows().get(2)));
	}

	/** Writes a one-page PDF with one line of text in Helvetica of the given size. */
	static File pdf(File pdf, float size, String line) throws Exception {
		try (PDDocument doc = new PDDocument()) {
			PDPage page = new PDPage();
			doc.addPage(page);
			try (PDPageContentStream text = new PDPageContentStream(doc, page)) {
				text.beginText();
				text.setFont(PDType1Font.HELVETICA, size);
				text.newLineAtOffset(36, 700);
				text.showText(line);
				text.endText();
			}
			doc.save(pdf);
		}
		return pdf;
	}

	@Test
	void pdfTextWrittenLowerCase() throws Exception {
		File pdf = pdf(new File(dir, "paper.pdf"), 12, "Citation Networks In Science");
		new PdfToText(dir.getPath()).extractText(pdf);
		assertEquals("citation networks in science", Files.readString(new File(dir, "paper.txt").toPath()).trim());
	}

	@Test
	void taggerTagsTextWithTheProgramsSeparator() throws Exception {
		File train = new File(dir, "train.txt");
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < 20; i++) {
			text.append("the_DT cat_NN sees_VBZ a_DT dog_NN ._.\nthe_DT dog_NN runs_VBZ ._.\na_DT cat_NN runs_VBZ ._.\n");
		}
		Files.writeString(train.toPath(), text);
		String model = new File(dir, "tiny.tagger").getPath();
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", train.getPath(), "-tagSeparator", "_", "-model", model });
		new PosTagger(model);
		assertEquals("the/DT dog/NN sees/VBZ a/DT cat/NN ./.", PosTagger.tagString("the dog sees a cat .").trim());
	}

	@Test
	void classicSettingsConvertedToJsonAndEditedThroughTheMap() throws Exception {
		Files.writeString(new File(dir, "citespace.config").toPath(),
				"# project settings\nExportSpace=on\nNounPhraseWordsMax=5\nMaxLinksToRetain=3.5\nLookBackTime=8\n");
		new CiteSpaceConfig(dir.getPath()).load();
		assertTrue(new File(dir, "citespace.config.json").isFile());
		CiteSpaceConfig config = new CiteSpaceConfig(dir.getPath());
		config.load();
		assertTrue(config.exportSpace);
		assertEquals(5, config.nounPhraseWordsMax);
		assertEquals(3.5f, config.maxLinksToRetain);
		assertEquals(8, config.lookBackTime);

		Map map = config.toMap();
		map.put("LookBackTime", "3");
		map.put("ExportSpace", "false");
		config.loadFromMap(map);
		CiteSpaceConfig reloaded = new CiteSpaceConfig(dir.getPath());
		reloaded.load();
		assertEquals(3, reloaded.lookBackTime);
		assertEquals(false, reloaded.exportSpace);
		assertEquals(5, reloaded.nounPhraseWordsMax);
	}

	@Test
	void aliasListAndDescriptionSavedThroughTheMapSurviveARestart() throws Exception {
		File home = new File(dir, "restart");
		home.mkdirs();
		CiteSpaceConfig config = new CiteSpaceConfig(home.getPath());
		config.load();
		Map map = config.toMap();
		map.put("AliasList", "true");
		map.put("Description", "Topic search in the Web of Science");
		config.loadFromMap(map);
		CiteSpaceConfig reloaded = new CiteSpaceConfig(home.getPath());
		reloaded.load();
		assertTrue(reloaded.useAliasList);
		assertEquals("Topic search in the Web of Science", reloaded.description);
	}
}
