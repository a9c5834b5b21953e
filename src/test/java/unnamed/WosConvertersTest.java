package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One test per converter family into the WoS tagged format, each on a small export with one sparse record. */
class WosConvertersTest {
	@TempDir
	Path tmp;

	Path in() { return tmp.resolve("in"); }
	Path out() { return tmp.resolve("out"); }

	@BeforeAll
	static void dialogs() {
		closeDialogs();
	}

	static void has(String text, String... parts) {
		for (String p : parts) assertTrue(text.contains(p), () -> "missing [" + p + "] in:\n" + text);
	}

	@Test
	void pubmedNbib() throws Exception {
		write(in(), "pubmed.nbib", "PMID- 32701395\nOWN - NLM\nVI  - 14\nIP  - 2\nDP  - 2020 Jul\n"
				+ "TI  - Citation analysis of COVID-19 research.\nPG  - 100-110\nAB  - We analyse citations.\n"
				+ "FAU - Smith, John\nAU  - Smith J\nAD  - Drexel University, Philadelphia, USA.\nFAU - Doe, Kate\nAU  - Doe K\n"
				+ "LA  - eng\nPT  - Journal Article\nTA  - J Test\nJT  - Journal of Testing\nAID - 10.1000/xyz123 [doi]\n"
				+ "PHST- 2020/07/24 06:00 [pubmed]\nSO  - J Test. 2020 Jul;14(2):100-110.\n\n"
				+ "PMID- 32701396\nTI  - A record with no abstract.\nFAU - Lee, Harry\nAU  - Lee H\nJT  - Journal of Testing\n"
				+ "PT  - Journal Article\nSO  - J Test. 2021;1:1.\n");
		PubmedConverterPanel tab = new PubmedConverterPanel();
		dirs(tab, in(), out());
		tab.convertDirectory();
		String wos = readAll(out());
		assertEquals(2, records(wos), wos);
		has(wos, "AU Smith, J\n   Doe, K\n", "AF Smith, John\n", "TI Citation analysis of COVID-19 research.\n",
				"SO Journal of Testing\n", "AB We analyse citations.\n", "C1 Drexel University", "VL 14\nIS 2\nBP 100\nEP 110\n",
				"DI 10.1000/xyz123", "UT PubMed:32701395\n", "TI A record with no abstract.\n", "UT PubMed:32701396\n");
	}

	@Test
	void pubmedNbibWrappedAddressKeepsTheSpace() throws Exception {
		write(in(), "pubmed.nbib", "PMID- 32701395\nTI  - Citation analysis.\nFAU - Smith, John\nAU  - Smith J\n"
				+ "AD  - Drexel University, College of Computing and\n      Informatics, Philadelphia, USA.\n"
				+ "JT  - Journal of Testing\nPT  - Journal Article\nPG  - 1289-93\nSO  - J Test. 2020;14:100.\n");
		PubmedConverterPanel tab = new PubmedConverterPanel();
		dirs(tab, in(), out());
		tab.convertDirectory();
		has(readAll(out()), "College of Computing and Informatics, Philadelphia");
		// an abbreviated end page takes the start page's leading digits
		has(readAll(out()), "EP 1293\nDI \nPG 4\n");
	}

	/** Converts the input folder's RIS files through the EndNote tab and returns the output. */
	private String convertEndNote() throws Exception {
		EndNoteConvertPanel tab = new EndNoteConvertPanel();
		dirs(tab, in(), out());
		tab.convertFiles();
		return readAll(out());
	}

	/** Converts the input folder's NSF award XML files and returns the output. */
	private String convertNsf() throws Exception {
		NsfAwardConverter c = new NsfAwardConverter();
		c.inputDir = in().toFile();
		c.outputDir = out().toFile();
		c.convertFiles("xml");
		return readAll(out());
	}

	/** Converts the input folder's Derwent files and returns the output. */
	private String convertDerwent() throws Exception {
		DerwentConverter c = new DerwentConverter();
		c.inputDir = in().toFile();
		c.outputDir = out().toFile();
		out().toFile().mkdirs();
		c.reportStatus(new JTextArea());
		return readAll(out());
	}

	/** Converts the input folder through the CNKI tab's button and returns the output. */
	private String convertCnki() throws Exception {
		CnkiConverterPanel tab = new CnkiConverterPanel();
		tab.inputDirField.setText(in().toString());
		tab.outputDirField.setText(out().toString());
		new ReportListener(tab).actionPerformed(null);
		return readAll(out());
	}

	@Test
	void endNoteRis() throws Exception {
		write(in(), "endnote.ris", "TY  - JOUR\nAU  - Smith, John\nAU  - Doe, Kate\nTI  - Mapping science with co-citation\n"
				+ "T2  - Journal of Informetrics\nPY  - 2021\nVL  - 15\nIS  - 3\nSP  - 10-20\nAB  - Co-citation maps.\n"
				+ "DO  - 10.1016/j.joi.2021.001\nKW  - co-citation\nscience mapping\nLA  - English\nER  - \n\n"
				+ "TY  - THES\nAU  - Lee, Harry\nTI  - A thesis on bibliometrics\nPY  - 2018\nPB  - Drexel University\nER  - \n");
		String wos = convertEndNote();
		assertEquals(2, records(wos), wos);
		has(wos, "AU Smith, John\n   Doe, Kate\n", "TI Mapping science with co-citation\n", "SO Journal of Informetrics\n",
				"DE co-citation; science mapping\n", "AB Co-citation maps.\n", "PY 2021\nVL 15\nIS 3\nBP 10\nEP 20\n",
				"DI 10.1016/j.joi.2021.001\n", "TI A thesis on bibliometrics\n", "PY 2018\n");
	}

	@Test
	void endNoteRisKeywordsWithoutALanguageLine() throws Exception {
		write(in(), "endnote.ris", "TY  - JOUR\nAU  - Smith, John\nTI  - Keywords and no language\nPY  - 2021\n"
				+ "KW  - co-citation\nscience mapping\nER  - \n\n"
				+ "TY  - JOUR\nAU  - Lee, Harry\nTI  - The record after it\nPY  - 2020\nER  - \n");
		String wos = convertEndNote();
		assertEquals(2, records(wos), wos);
		has(wos, "TI Keywords and no language\n", "DE co-citation; science mapping\n", "TI The record after it\n");
	}

	@Test
	void endNoteRisFilesOfEqualSizeAreAllKept() throws Exception {
		write(in(), "a.ris", "TY  - JOUR\nAU  - Smith, John\nTI  - First export\nPY  - 2021\nER  - \n");
		write(in(), "b.ris", "TY  - JOUR\nAU  - Lee, Harry\nTI  - Second export\nPY  - 2020\nER  - \n");
		String wos = convertEndNote();
		assertEquals(2, records(wos), wos);
		has(wos, "TI First export\n", "TI Second export\n");
	}

	@Test
	void proQuestRis() throws Exception {
		write(in(), "proquest.ris", "TY  - THES\nT1  - A thesis on bibliometrics\nAU  - Lee, Harry\nA3  - Chen, Chaomei\n"
				+ "PY  - 2018\nPB  - Drexel University\nKW  - Information science\nLA  - English\nM1  - 10000001\nER  - \n\n"
				+ "TY  - THES\nT1  - A thesis with no keywords\nAU  - Wang, Wu\nPY  - 2017\nPB  - Peking University\nER  - \n");
		write(in(), "notes.txt", "TY  - THES\nER  - \n");
		ProQuestPanel tab = new ProQuestPanel();
		dirs(tab, in(), out());
		tab.convertRisFiles();
		String wos = readAll(out());
		assertEquals(2, records(wos), wos);
		has(wos, "AU Lee, Harry\n", "TI A thesis on bibliometrics\n", "SO Drexel University\n", "DE Information science\n",
				"C1 [Lee, Harry", "PY 2018\n", "UT ProQuest:10000001\n", "AU Wang, Wu\n", "SO Peking University\n", "PY 2017\n");
	}

	@Test
	void proQuestRisKeepsEveryAuthorOfARecord() throws Exception {
		write(in(), "two.ris", "TY  - JOUR\nT1  - A paper by two\nAU  - Lee, Harry\nAU  - Wang, Wu\nPY  - 2018\nER  - \n");
		ProQuestPanel tab = new ProQuestPanel();
		dirs(tab, in(), out());
		tab.convertRisFiles();
		String wos = readAll(out());
		has(wos, "AU Lee, Harry\n   Wang, Wu\n");
	}

	@Test
	void cnki() throws Exception {
		write(in(), "download_cnki.txt", "RT Journal Article\nSR 1\nA1 张三;李四\nAD 武汉大学信息管理学院;北京大学信息管理系\n"
				+ "T1 引文分析研究\nJF 图书情报工作\nYR 2020\nIS 05\nOP 10-20\nK1 引文分析;知识图谱\nAB 本文研究引文分析。\n"
				+ "SN 0252-3116\nLA 中文;\nDS CNKI\n\nRT Journal Article\nSR 1\nA1 王五\nT1 第二篇文章\nJF 情报学报\nYR 2019\nDS CNKI\n");
		String wos = convertCnki();
		assertEquals(2, records(wos), wos);
		has(wos, "AU 张三\n   李四\n", "TI 引文分析研究\n", "SO 图书情报工作\n", "DE 引文分析; 知识图谱\n", "AB 本文研究引文分析。\n",
				"C1 武汉大学信息管理学院\n", "SN 0252-3116\n", "PY 2020\n", "BP 10\nEP 20\n", "AU 王五\n", "TI 第二篇文章\n", "PY 2019\n");
	}

	@Test
	void cnkiRecordOfAnUnsupportedTypeAfterAnArticleIsLeftOut() throws Exception {
		write(in(), "download_cnki.txt", "RT Journal Article\nSR 1\nA1 张三\nT1 引文分析研究\nJF 图书情报工作\nYR 2020\nDS CNKI\n\n"
				+ "RT Patent\nSR 1\nA1 赵六\nT1 一种专利\nYR 2018\nDS CNKI\n\n"
				+ "RT Journal Article\nSR 1\nA1 王五\nT1 第二篇文章\nJF 情报学报\nYR 2019\nDS CNKI\n");
		String wos = convertCnki();
		assertEquals(2, records(wos), wos);
		has(wos, "TI 引文分析研究\n", "TI 第二篇文章\n");
		assertTrue(!wos.contains("一种专利"), wos);
	}

	@Test
	void cssci() throws Exception {
		write(in(), "cssci_1.txt", "南京大学中国社会科学研究评价中心\n【文件序号】1\n【来源篇名】引文分析研究\n"
				+ "【英文篇名】A study of citation analysis\n【来源作者】张三/李四\n【文章类型】论文\n【基    金】国家社会科学基金\n"
				+ "【期    刊】图书情报工作\n【第一机构】武汉大学.信息管理学院\n【机构名称】[张三]武汉大学.信息管理学院/[李四]北京大学.信息管理系\n"
				+ "【学科分类】图书馆、情报与文献学\n【年代卷期】2020,64(05):10-20\n【关 键 词】引文分析/知识图谱\n【参考文献】\n"
				+ "1.张三.情报学研究.情报学报.2018.37(1):1-10\n-----------------------------------------------------------------------\n\n"
				+ "【文件序号】2\n【来源篇名】第二篇文章\n【来源作者】王五\n【期    刊】情报学报\n【年代卷期】2019,38(2):5-9\n【参考文献】\n"
				+ "-----------------------------------------------------------------------\n");
		CssciConverterPanel tab = new CssciConverterPanel();
		tab.inputDirField = new JTextField(in().toString());
		tab.outputDirField = new JTextField(out().toString());
		tab.yearField = new JTextField("1900");
		tab.resultArea = new JTextArea();
		out().toFile().mkdirs();
		tab.actionPerformed(new ActionEvent(tab, 0, "Format Conversion"));
		String wos = readAll(out());
		assertEquals(2, records(wos), wos);
		has(wos, "AU 张三\n   李四\n", "TI A study of citation analysis\n", "SO 图书情报工作\n",
				"C1 [张三]武汉大学.\n   [李四]北京大学.\n", "DE 引文分析; 知识图谱\n", "FU 国家社会科学基金\n",
				"CR 张三, 2018, 情报学报", "NR 1\n", "PY 2020\nVL 64\nIS 05\nBP 10\nEP 20\n", "TI 第二篇文章\n", "PY 2019\n", "NR 0\n");
	}

	@Test
	void wanFang() throws Exception {
		write(in(), "download_wf.txt", "RT Journal Article\nSR 1\nA1 张三;李四\nAD 武汉大学信息管理学院\nT1 知识图谱研究\nJF 情报学报\n"
				+ "YR 2021\nVO 40\nIS 3\nOP 1-10\nAB 本文研究知识图谱。\nDO 10.3772/j.issn.1000-0135.2021.03.001\nK1 知识图谱;引文分析\n"
				+ "LA 中文\nDS 万方\n\nRT Journal Article\nA1 王五\nT1 第二篇\nJF 图书馆论坛\nYR 2020\n");
		WanFangConverterPanel tab = new WanFangConverterPanel();
		tab.inputDirField.setText(in().toString());
		set(tab, "outputDirField", new JTextField(out().toString()));
		out().toFile().mkdirs();
		tab.actionPerformed(new ActionEvent(tab, 0, "WanFang Format Conversion (1.0)"));
		String wos = readAll(out());
		assertEquals(2, records(wos), wos);
		has(wos, "AU 张三\n   李四\n", "TI 知识图谱研究\n", "DE 知识图谱;引文分析\n", "SO 情报学报\n", "AB 本文研究知识图谱。\n", "C1 武汉大学信息管理学院",
				"PY 2021\nVL 40\nIS 3\nBP 1\nEP 10\n", "DI 10.3772/j.issn.1000-0135.2021.03.001\n", "TI 第二篇\n", "PY 2020\n");
	}

	@Test
	void wanFangKeywordsAtEndOfFile() throws Exception {
		write(in(), "download_wf.txt", "RT Journal Article\nA1 王五\nT1 第二篇\nJF 图书馆论坛\nYR 2020\nK1 CiteSpace III;知识图谱\n");
		WanFangConverterPanel tab = new WanFangConverterPanel();
		tab.inputDirField.setText(in().toString());
		set(tab, "outputDirField", new JTextField(out().toString()));
		out().toFile().mkdirs();
		tab.actionPerformed(new ActionEvent(tab, 0, "WanFang Format Conversion (1.0)"));
		String wos = readAll(out());
		assertEquals(1, records(wos), wos);
		has(wos, "TI 第二篇\n", "DE citespace;知识图谱\n");
	}

	@Test
	void nsfAwardsXml() throws Exception {
		String award = "<Award>\n<AwardNumber>%s</AwardNumber>\n<Title>%s</Title>\n<NsfOrganization>SBE</NsfOrganization>\n"
				+ "<Program>SCIENCE OF SCIENCE</Program>\n<StartDate>09/01/2020</StartDate>\n<PrincipalInvestigator>John Smith</PrincipalInvestigator>\n"
				+ "%s<AwardInstrument>Standard Grant</AwardInstrument>\n<EndDate>08/31/2023</EndDate>\n"
				+ "<AwardedAmountToDate>250000</AwardedAmountToDate>\n%s</Award>\n";
		write(in(), "awards.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AwardsList>\n"
				+ String.format(award, "1234567", "Mapping Science", "<Organization>Drexel University</Organization>\n",
						"<Co-PIName>Kate Doe</Co-PIName>\n<Abstract>This award maps\nscience.</Abstract>\n")
				+ String.format(award, "7654321", "Award with no abstract", "", "<Abstract></Abstract>\n") + "</AwardsList>\n");
		String wos = convertNsf();
		assertEquals(2, records(wos), wos);
		has(wos, "AU Smith, John\n   Doe, Kate\n", "TI Mapping Science\n", "DE SCIENCE OF SCIENCE\n", "AB This award maps science.",
				"C1 Drexel University", "FU National Science Foundation SCIENCE OF SCIENCE [SBE1234567]\n", "PY 2020\n",
				"UT NSF:1234567\n", "TI Award with no abstract\n", "UT NSF:7654321\n");
	}

	@Test
	void nsfAwardWithoutAnAbstractTagIsKept() throws Exception {
		write(in(), "awards.xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<AwardsList>\n<Award>\n<AwardNumber>1111111</AwardNumber>\n"
				+ "<Title>Short award</Title>\n<Program>SCIENCE OF SCIENCE</Program>\n<StartDate>09/01/2020</StartDate>\n"
				+ "<PrincipalInvestigator>John Smith</PrincipalInvestigator>\n<EndDate>08/31/2023</EndDate>\n<AwardedAmountToDate>1000</AwardedAmountToDate>\n</Award>\n</AwardsList>\n");
		String wos = convertNsf();
		assertEquals(1, records(wos), wos);
		has(wos, "TI Short award\n", "UT NSF:1111111\n");
	}

	@Test
	void dimensionsCsv() throws Exception {
		Path csv = write(in(), "dimensions.csv", "\"About the data: Exported on Jan 01, 2021\"\n"
				+ "\"Publication ID\",\"DOI\",\"Title\",\"Abstract\",\"Source title\",\"PubYear\",\"Volume\",\"Issue\",\"Pagination\","
				+ "\"Authors\",\"Authors Affiliations - Name of Research organization\",\"Authors Affiliations - Country of Research organization\","
				+ "\"Dimensions URL\",\"Times cited\",\"Cited references\"\n"
				+ "\"pub.1000001\",\"10.1000/dim1\",\"Science mapping\",\"We map science.\",\"Scientometrics\",\"2020\",\"125\",\"2\",\"1001-1020\","
				+ "\"Smith, John; Doe, Kate\",\"Drexel University; Peking University\",\"United States; China\",\"\",\"7\",\"\"\n"
				+ "\"pub.1000002\",\"\",\"A record with few fields\",\"\",\"Journal of Testing\",\"2019\",\"\",\"\",\"\",\"Lee, Harry\",\"\",\"\",\"\",\"0\",\"\"\n");
		ArrayList recs = new DimensionsExport2Wos().parseDimensionsFile(csv.toString());
		out().toFile().mkdirs();
		DimensionsExport2Wos.writeDownloadFile(out() + File.separator, recs);
		String wos = readAll(out());
		assertEquals(2, records(wos), wos);
		has(wos, "AU Smith, John\n   Doe, Kate\n", "TI Science mapping\n", "SO Scientometrics\n", "AB We map science.\n",
				"C1 Drexel University, United States\n   Peking University, China\n", "TC 7\n",
				"PY 2020\nVL 125\nIS 2\nBP 1001\nEP 1020\nDI 10.1000/dim1\n", "UT Dimensions:pub.1000001\n",
				"TI A record with few fields\n", "PY 2019\n", "UT Dimensions:pub.1000002\n");
	}

	@Test
	void derwentPatents() throws Exception {
		write(in(), "savedrecs.txt", "FN Thomson Reuters Derwent Innovations Index\nVR 1.0\nPT P\nPN US2005123456-A1; WO2004012345-A2\n"
				+ "TI Method for mapping science\nAU SMITH J\n   DOE K\nAE DREXEL UNIV (DREX-C)\nGA 2005123456\n"
				+ "AB    NOVELTY - A method maps citation networks.\n   USE - For science mapping.\nDC T01 (Digital Computers, Other)\n"
				+ "MC T01-J05B4P\nIP G06F-017/30\nPD US2005123456-A1   01 Jun 2005   200545   Pages: 12   English\n"
				+ "AD US2005123456-A1    US123456   01 Jan 2004\nPI US123456    01 Jan 2004\n"
				+ "CP    US6000001-A   IBM CORP (IBMC)\n   US6000002-A   SMITH J\nUT DIIDW:2005123456\nER\n\n"
				+ "PT P\nPN US2006000001-A1\nTI Second patent without citations\nAU LEE H\nGA 2006000001\n"
				+ "PD US2006000001-A1   02 Feb 2006   200610   Pages: 3   English\nUT DIIDW:2006000001\nER\nEF\n");
		String wos = convertDerwent();
		assertEquals(2, records(wos), wos);
		has(wos, "PT P\n", "AU Smith, J\n   Doe, K\n", "TI Method for mapping science\n", "C1 DREXEL UNIV (DREX-C)\n",
				"AB NOVELTY - A method maps citation networks.", "US6000002, V0, P1\nNR 0\n", "PY 2004\n", "UT DIIDW:2005123456\n",
				"TI Second patent without citations\n", "UT DIIDW:2006000001\n");
	}

	@Test
	void derwentAbstractKeepsItsLastCharacter() throws Exception {
		write(in(), "savedrecs.txt", "FN Thomson Reuters Derwent Innovations Index\nVR 1.0\nPT P\nPN US2005123456-A1\n"
				+ "TI Method for mapping science\nAU SMITH J\nGA 2005123456\nAB    NOVELTY - A method maps citation networks.\n"
				+ "UT DIIDW:2005123456\nER\nEF\n");
		has(convertDerwent(), "AB NOVELTY - A method maps citation networks.\n");
	}

	@Test
	void scopusRis() throws Exception {
		Path ris = write(in(), "scopus.ris", "TY  - JOUR\nAU  - Smith, J.\nAU  - Doe, K.\nTI  - Mapping science with co-citation\n"
				+ "T2  - Journal of Informetrics\nVL  - 15\nIS  - 3\nSP  - 10\nEP  - 20\nPY  - 2021\nDO  - 10.1016/j.joi.2021.001\n"
				+ "SN  - 17511577 (ISSN)\nAD  - Drexel University, Philadelphia, United States\nAB  - Co-citation maps.\n"
				+ "KW  - co-citation\nKW  - science mapping\nLA  - English\nN1  - Export Date: 1 January 2022; Cited By: 7\n"
				+ "N1  - References: Garfield E., Citation indexes for science, Science, 122, pp. 108-111, (1955); \n"
				+ "Price D.J.D., Networks of scientific papers, Science, 149, pp. 510-515, (1965); \n"
				+ "UR  - https://www.scopus.com/inward/record.uri?eid=2-s2.0-85000000001&partnerID=40&md5=x\nER  - \n\n"
				+ "TY  - CONF\nAU  - Lee, H.\nTI  - A paper with few fields\nT2  - Proceedings of Testing\nPY  - 2019\nER  - \n");
		out().toFile().mkdirs();
		new RisConverter(ris.toFile(), out().toFile(), 1);
		String wos = readAll(out());
		assertEquals(2, records(wos), wos);
		has(wos, "AU Smith, J\n   Doe, K\n", "TI Mapping science with co-citation\n", "SO Journal of Informetrics\n",
				"ID co-citation; science mapping\n", "AB Co-citation maps.\n", "C1 Drexel University, Philadelphia, United States\n",
				"CR Garfield E, 1955, Citation indexes for science @ Science, V122, P108-111\n   Price DJD, 1965,", "NR 2\nTC 7\n",
				"SN 1751-1577\n", "PY 2021\nVL 15\nIS 3\nBP 10\nEP 20\nDI 10.1016/j.joi.2021.001\n",
				"PT C\nAU Lee, H\n", "TI A paper with few fields\n", "SO Proceedings of Testing\n", "PY 2019\n");
	}

	/** One PILOT record: "@"-separated fields after its "<Default>" line. */
	private static String pilot(String author, String title, String date, String keywords) {
		String[] f = new String[47];
		Arrays.fill(f, "");
		f[0] = "<Default>\n";
		f[2] = author;
		f[5] = title;
		f[11] = "Journal of Traumatic Stress";
		f[22] = date;
		f[23] = "12";
		f[25] = "3";
		f[26] = "100-110";
		f[44] = "An abstract.";
		f[46] = keywords;
		return String.join("@", f) + "\n";
	}

	@Test
	void pilotExportWithAnUndatedRecord() throws Exception {
		File pilot = write(in(), "pilot.txt", pilot("Doe, John Adam", "Trauma and memory", "Copyright 1995", "PTSD/Memory")
				// A date without digits gives a record with no year; the records around it are still converted.
				+ pilot("Roe, Kate", "Undated report", "n.d.", "PTSD")
				+ pilot("Lee, Harry", "Combat stress", "1990", "PTSD")).toFile();
		answer = pilot;
		try {
			// The listener of the main menu's "Convert PILOT Records" item; the file is picked in its chooser.
			SwingUtilities.invokeAndWait(() -> new PilotToWosListener().actionPerformed(null));
		} finally {
			answer = null;
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) if (f instanceof PilotToWosConverter) f.dispose();
			});
		}
		String wos = Files.readString(in().resolve("download2004.txt"));
		assertEquals(3, records(wos), wos);
		has(wos, "AU Doe, JA\nTI Trauma and memory\nSO Journal of Traumatic Stress\n", "PY 1995\nVL 12\nIS 3\n",
				"CR @PUBMEDMHPTSD, 1990, PTSD, V0, P0\n   @PUBMEDMHMemory, 1995, Memory, V0, P0\n   DOE JA, 1995, Trauma and memory, V12, P100-110\n",
				"TI Undated report\n", "ROE K, , Undated report, V12, P100-110\n", "TI Combat stress\n", "PY 1990\n");
	}

	@Test
	void dataXmlRefsBecomeCitedReferences() throws Exception {
		// The converter reads data.xml and writes 0.xml, 0.rec and download0.txt in the working directory.
		Path data = Path.of("data.xml"), wos = Path.of("download0.txt");
		try {
			Files.writeString(data, "<gb_results>\n<REC>\n<item recid=\"A1\" dbyear=\"1999\">\n<bib_pages begin=\"1\" end=\"9\"/>\n"
					+ "<bib_issue vol=\"12\"/>\n<source_title>Cited paper</source_title>\n<authors>\n<primaryauthor>Smith, J</primaryauthor>\n"
					+ "</authors>\n</item>\n</REC>\n<REC>\n<item recid=\"B2\" dbyear=\"2005\">\n<source_title>Citing paper</source_title>\n"
					+ "<authors>\n<primaryauthor>Lee, H</primaryauthor>\n</authors>\n<refs>\n<ref>A1</ref>\n</refs>\n</item>\n</REC>\n</gb_results>\n");
			// The listener of the main menu's "Convert data.xml" item.
			new DataXmlLaunchListener().actionPerformed(null);
			String text = Files.readString(wos);
			assertEquals(2, records(text), text);
			has(text, "AU Lee, H\nTI Citing paper\n", "CR SMITH J, 1999, Cited paper, V12, P9\n");
		} finally {
			for (String f : new String[] { "data.xml", "0.xml", "0.rec", "download0.txt" }) Files.deleteIfExists(Path.of(f));
		}
	}
}
