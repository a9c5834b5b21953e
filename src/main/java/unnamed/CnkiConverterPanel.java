/*
 * Shows a Swing panel for converting CNKI Refworks-format text exports into records written
 * through WosRecord.toWosText, and runs that conversion itself. The constructor builds an HTML
 * instruction pane, rows for input and output directories and keyword language, a convert button
 * and a status area, handing this panel to each listener so they can read and set its fields.
 * Conversion runs convertPath, which walks a directory and passes each matching file to
 * convertFile, which parses tagged lines into records and hands them to writeRecords. outputDir
 * and language are shared state that must be set before converting, and recordCount and
 * convertedCount accumulate across runs because nothing here resets them.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Holds both the widgets and the per-file parsing scratch state, so conversions on one instance
 * must not overlap.
 */
public final class CnkiConverterPanel extends JPanel implements ItemListener {
	/**
	 * Increased in writeRecords by the number of records written to each output file, only after
	 * that file is written without an IOException.
	 */
	public int convertedCount = 0;
	/**
	 * Increased once for each supported record that convertFile closes, including the last record
	 * of a file; records typed "Not Supported" are not counted.
	 */
	public int recordCount = 0;
	/**
	 * Compared against "Chinese" and "English" in convertFile to pick the K1 keyword source; its
	 * initial value also decides which radio button starts selected.
	 */
	String language = "Chinese";
	
	private JPanel contentPanel;
	private JPanel controlPanel;	
	private JTextArea draftArea;
	JTextArea statusArea; 
	private JScrollPane statusScroll;
	
	JTextField inputDirField;
	JTextField outputDirField;
	JRadioButton englishButton;
	JRadioButton chineseButton;
	
	String pendingText;
	String pendingValue;
	/**
	 * Base folder for every output file; writeRecords builds a File from it, so it has to be set
	 * before any conversion runs.
	 */
	String outputDir = null;
	/**
	 * Overwritten for each file convertPath visits, so after a run it holds the last name seen,
	 * matched or not.
	 */
	private String currentFileName = "";
	/**
	 * Set by writeRecords to the path of the most recently written output file.
	 */
	private String outputFilePath = "";
	/**
	 * Scratch state for the current A1 or AD line; each such line replaces it, and the result is
	 * copied into the record.
	 */
	private String currentAuthorLine = "";
	private ArrayList authors;
	private String currentAddress = "";

	/**
	 * Builds the instruction pane and the three control rows, then places them above the status
	 * area in a vertical split pane.
	 */
	public CnkiConverterPanel() {
		contentPanel = new JPanel();
		contentPanel.setLayout(new BorderLayout());
		contentPanel.setPreferredSize(new Dimension(800, 400));
		
		controlPanel = new JPanel();
		controlPanel.setLayout(new GridLayout(3, 1));
		controlPanel.setPreferredSize(new Dimension(800, 120));
		
		inputDirField = new JTextField(50);
		outputDirField = new JTextField(50);
		
		draftArea = new JTextArea();
		statusScroll = new JScrollPane(draftArea);
		
		setLayout(new BorderLayout());
		
		// When AppSettings.strictChecks is true the instructions are built with Chinese headings
		// and steps, otherwise in English; both versions list the same four document types and the
		// same suggested project settings.
		String info = "<html><body style=\"margin:0; padding: 0; line-height: 0px\">";
		if (AppSettings.strictChecks) {
			info += "<h1 style=\"margin-left: 40px; margin-top:0; margin-bottom:20;padding: 0;\">CNKI 格式转换 <small>12/17/2023</small></h1>";
			info += "<p style=\"margin-left: 40px; margin-top:0; margin-bottom:20;padding: 0;\" ><a href=http://dx.doi.org/10.13140/RG.2.2.35202.76489>如何用 CiteSpace 处理 CNKI 数据</a></p>";
			info += "<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">支持的文献类型</h3>";
			info += "<ul style=\"margin-left: 60px; margin-top:0; margin-bottom:0;padding: 0;\">";
			info += "<li>Journal Article</li>";
			info += "<li>Conference Proceeding</li>";
			info += "<li>Dissertation/Thesis</li>";
			info += "<li>Book</li>";
			info += "</ul></p>";
			info += "<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">转换步骤</h3>";
			info += "<ol style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">";
			info += "<li>从 CNKI 以 Refworks 格式下载数据</li>";
			info += "<li>将数据文件作为 utf-8 编码的文本文件存入输入数据文件夹；文件名以 <b>CNKI</b> 或 <b>download</b> 开头</li>";
			info += "<li>CiteSpace 里，指定输入及输出文件夹。注意：必须为两个不同的文件夹</li>";
			info += "<li>选择关键词需要英文还是中文</li>";
			info += "</ol></p>";
			info += "<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">项目设置</h3>";
			info += "<h4 style=\"margin-left: 60px; margin-top:0; margin-bottom:0;padding: 0;\"><i>项目参数</i></h4>";
			info += "<ul style=\"margin-left: 80px; margin-top:0; margin-bottom:0; padding: 0;\">";
			info += "<li>Data Source: CNKI</li>";
			info += "<li>Phrase/Keyword: Minimum Words: 2</li>";
			info += "<li>Phrase/Keyword: Maximum Words: 4</li>";
			info += "</ul>";
			info += "<h4 style=\"margin-left: 60px; margin-top:0; margin-bottom:0;padding: 0;\"><i>链接</i></h4>";
			info += "<ul style=\"margin-left: 80px; margin-top:0; margin-bottom:0; padding: 0;\">";
			info += "<li><b>强度:</b> PMI: 0.75</li>";
			info += "</ul>";
		} else {
			info += "<h1 style=\"margin-left: 40px; margin-top:0; margin-bottom:20;padding: 0;\">CNKI Converter <small>12/17/2023</small></h1>";
			info += "<p style=\"margin-left: 40px; margin-top:0; margin-bottom:20;padding: 0;\"><a href=http://dx.doi.org/10.13140/RG.2.2.35202.76489>How to Use CNKI Data with CiteSpace</a></>";
			info += "<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">Supported Document Types</h3>";
			info += "<ul style=\"margin-left: 60px; margin-top:0; margin-bottom:0;padding: 0;\">";
			info += "<li>Journal Article</li>";
			info += "<li>Conference Proceeding</li>";
			info += "<li>Dissertation/Thesis</li>";
			info += "<li>Book</li>";
			info += "</ul></p>";
			info += "<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">Conversion</h3>";
			info += "<ol style=\"margin-left: 60px; margin-top:0; margin-bottom:0; padding: 0;\">";
			info += "<li>Download data files in the Refworks format from CNKI</li>";
			info += "<li>Save data files as utf-8 encoded files and with names starting with <b>CNKI</b> or <b>download</b> to the input directory</li>";
			info += "<li>Select the input directory and a different directory as the output directory</li>";
			info += "<li>Select the preferred language for keywords: English or Chinese</li>";
			info += "</ol></p>";
			info += "<h3 style=\"margin-left: 40px; margin-top:0; margin-bottom:0;padding: 0;\">Project Configuration</h3>";
			info += "<h4 style=\"margin-left: 60px; margin-top:0; margin-bottom:0;padding: 0;\"><i>Project Properties</i></h4>";
			info += "<ul style=\"margin-left: 80px; margin-top:0; margin-bottom:0; padding: 0;\">";
			info += "<li>Data Source: CNKI</li>";
			info += "<li>Phrase/Keyword: Minimum Words: 2</li>";
			info += "<li>Phrase/Keyword: Maximum Words: 4</li>";
			info += "</ul>";
			info += "<h4 style=\"margin-left: 60px; margin-top:0; margin-bottom:0;padding: 0;\"><i>Link Selection</i></h4>";
			info += "<ul style=\"margin-left: 80px; margin-top:0; margin-bottom:0; padding: 0;\">";
			info += "<li><b>Strength:</b> PMI: 0.75</li>";
			info += "</ul>";
		}

		// The UTF-8 charset lets Chinese text render, resetting the caret to 0 keeps the view
		// scrolled to the top, and CnkiHyperlinkOpener handles clicks on the link.
		JEditorPane infoPane = new JEditorPane();
		infoPane.setContentType("text/html;charset=UTF-8");
		infoPane.setEditable(false);
		infoPane.setBackground(new Color(255, 255, 190));
		infoPane.setText(info);
		infoPane.setCaretPosition(0);
		infoPane.addHyperlinkListener(new CnkiHyperlinkOpener());
		
		JScrollPane infoScroll = new JScrollPane(infoPane);
		infoScroll.setPreferredSize(new Dimension(800, 600));
		
		JPanel inputPanel = new JPanel();
		JLabel inputLabel = new JLabel("Input Directory    ");
		if (AppSettings.strictChecks) {
			inputLabel.setText("输入数据");
		}
		inputPanel.add(inputLabel);
		inputPanel.add(inputDirField);
		JButton inputButton = new JButton("Browse");
		if (AppSettings.strictChecks) {
			inputButton.setText("浏览");
		}
		inputPanel.add(inputButton);
		// Each listener receives this panel so it can read and write fields such as inputDirField,
		// outputDirField, language and outputDir.
		InputFileListener addLsn = new InputFileListener(this);
		inputButton.addActionListener(addLsn);
		
		JPanel outputPanel = new JPanel();
		JLabel outputLabel = new JLabel("Output Directory   ");
		if (AppSettings.strictChecks) {
			outputLabel.setText("输出数据");
		}
		outputPanel.add(outputLabel);
		outputPanel.add(outputDirField);
		JButton outputButton = new JButton("Browse");
		if (AppSettings.strictChecks) {
			outputButton.setText("浏览");
		}
		OutputFileListener saveAsLsn = new OutputFileListener(this);
		outputButton.addActionListener(saveAsLsn);
		outputPanel.add(outputButton);
		
		JPanel commandPanel = new JPanel();
		JLabel languageLabel = new JLabel("Keywords: ");
		englishButton = new JRadioButton("Use English");
		chineseButton = new JRadioButton("Use Chinese");
		if (AppSettings.strictChecks) {
			languageLabel.setText("关键词: ");
			englishButton.setText("英文");
			chineseButton.setText("中文");	
		}
		// The button group keeps the two radio buttons exclusive, and the initial choice mirrors
		// the language field, which is "Chinese" by default.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(englishButton);
		buttonGroup.add(chineseButton);
		if (this.language.equals("English")) {
			englishButton.setSelected(true);
		} else {
			chineseButton.setSelected(true);
		} 
		// Language changes come through these action listeners rather than itemStateChanged.
		englishButton.addActionListener(new EnglishOptionListener(this));
		chineseButton.addActionListener(new ChineseOptionListener(this));
		commandPanel.add(languageLabel);
		commandPanel.add(englishButton);
		commandPanel.add(chineseButton);
		
		JButton addButton = new JButton("CNKI Format Conversion (3.0)");
		if (AppSettings.strictChecks) {
			addButton.setText("CNKI 格式转换（3.0)");
		}
		ReportListener reportLsn = new ReportListener(this);
		addButton.addActionListener(reportLsn);
		commandPanel.add(addButton);
		
		controlPanel.add(inputPanel);
		controlPanel.add(outputPanel);
		controlPanel.add(commandPanel);
		
		contentPanel.add(infoScroll, BorderLayout.CENTER);
		contentPanel.add(controlPanel, BorderLayout.SOUTH);
		
		// The status text area is read-only and sits in the lower half of the split pane under a
		// titled border.
		statusArea = new JTextArea();
		statusArea.setFont(new Font("Tahoma Unicode", Font.PLAIN, 14));
		statusArea.setEditable(false);
		statusScroll = new JScrollPane(statusArea);
		statusScroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		statusScroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		String title = "Status";
		if (AppSettings.strictChecks) {
			title = "状态";
		}
		statusScroll.setBorder(
				BorderFactory.createCompoundBorder(
						BorderFactory.createTitledBorder(title),
						BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// The divider starts at half the screen height; on a 1080-pixel-high screen it sits at 540
		// pixels.
		int middlePortion = (int) (this.getToolkit().getScreenSize().getHeight() * 0.5);
		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, contentPanel, statusScroll);
		splitPane.setDividerLocation(middlePortion);
		splitPane.setOneTouchExpandable(true);
		this.add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Item events are ignored; every control reacts through action listeners instead.
	 */
	@Override
	public final void itemStateChanged(ItemEvent arg0) {
	}
	
	/**
	 * Recurses through sub-folders and converts each matching file on its own, so each input file
	 * gives one output file. Inside a directory a file must start with "download" or "CNKI" and
	 * end with ".txt", but a path naming a single file is only converted when it starts with
	 * "download". Sorting the listing makes files convert in pathname order.
	 */
	final void convertPath(String path) {
			File file = new File(path);
            if (file.isDirectory()) {
                // list all files in this directory
                File[] files = file.listFiles();
                Arrays.sort(files);
                for (int i = 0, n = files.length; i < n; i++) {
                	if (files[i].isFile()) {
                		currentFileName = files[i].getName();
                		if ((currentFileName.startsWith("download") || currentFileName.startsWith("CNKI")) && currentFileName.endsWith(".txt")) {
                			convertFile(files[i]);
                		}
                	} else if (files[i].isDirectory()) {
                		convertPath(files[i].getPath());
                	}
                }
            } else if (file.isFile()) {
                currentFileName = file.getName();
                if (currentFileName.startsWith("download") && currentFileName.endsWith(".txt")) {
        			convertFile(file);
                }
            }	
	}
	
	/**
	 * Reads the file as a line-driven state machine: an RT line closes the current record and
	 * opens a new one, other tags fill fields of the open record, and after end of file the last
	 * record is closed and the whole list is written.
	 */
	private void convertFile(File file) {
		ArrayList references = new ArrayList();
		String type = "";
		WosRecord record = null;
		String line;
		int lineCount = 0;
		// The file is decoded as UTF-8, matching the instructions that tell users to save exports
		// in that encoding.
		try (BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"))) {
			while ((line = br.readLine()) != null) {
				lineCount++;
				if (line.isBlank()) {
					continue;
				} else {
					// Any line starting with "RT " opens a record, and so does a line that merely
					// contains one of the four supported RT phrases.
					if (line.startsWith("RT ") 
							|| line.contains("RT Journal Article")
							|| line.contains("RT Dissertation/Thesis")
							|| line.contains("RT Book")
							|| line.contains("RT Conference Proceeding")) {
						// Closing a record gives it the accession "CNKI:" plus its record key; a
						// Book whose JF value is blank gets "BOOK" in that field, and records
						// typed "Not Supported" are dropped.
						if (record != null && !type.equals("Not Supported")) {
							record.setAccession("CNKI:" + record.getRecordKey());
							if (type.equals("Book") && ((Reference2) record).issue.isBlank() ) {
								((Reference2) record).issue = "BOOK";
							}
							references.add(record);
							recordCount++;
						}
						// Reference and citation counts start at "0" because the export carries
						// neither.
						record = new WosRecord();
						record.setReferenceCount("0");
						record.setTimesCited("0");
						
						// record type
						type = "";
						if (line.startsWith("RT Journal Article")) {
							type = "Article";
						}
						if (line.startsWith("RT Conference Proceeding")) {
							type = "Proceedings Paper";
						}
						if (line.startsWith("RT Dissertation/Thesis")) {
							type = "Dissertation";
						}
						if (line.startsWith("RT Book")) {
							type = "Book";
						}
						if (line.startsWith("RT Newspaper Article")) {
							type = "Newspaper";
						}
						if (type.isBlank()) {
							type = "Not Supported";
						}
						
						record.documentType = type;
						record.publicationType = type.substring(0, 1);
						// Skips the second tag dispatch below, which has nothing to do with an RT
						// line.
						continue;
						
					} else if (line.startsWith("SR ")) {
						// SR lines are not used
					} else if (line.startsWith("A1 ")) {
						// handling books
						if (type.equals("Book")) {
							// For books, several role words that follow a space are removed so
							// only the names remain.
							line = line.replaceAll(" 主审", "").replaceAll(" 主编", "").replaceAll(" 副主编", "")
									.replaceAll(" 审阅", "").replaceAll(" 组织编写", "");
						}
						
						// handling authors						
						authors = new ArrayList();
						// Drops the tag, collapses doubled semicolons, turns commas into
						// semicolons and removes periods, so the author list splits on semicolons
						// alone.
						currentAuthorLine = line.substring(3).trim();
						currentAuthorLine = currentAuthorLine.replaceAll(";;", ";");
						currentAuthorLine = currentAuthorLine.replaceAll(",", ";");
						currentAuthorLine = currentAuthorLine.replaceAll("\\.", "");

						String[] pieces = currentAuthorLine.split(";");
						int n = pieces.length;
						for (int i = 0; i < n; i++) {
							String name = pieces[i];
							String formattedName;
							String[] nameParts;
							if (name.contains(",")) {
								name = name.replaceAll(",,", ",");
								nameParts = name.split(", ");
								if (nameParts.length == 2) {
									String lastName = nameParts[0];
									String firstName = nameParts[1];
									RecordAuthor author = new RecordAuthor(lastName, firstName);
									formattedName = lastName + ", " + firstName;
									author.customName = formattedName;
									author.customFormat = formattedName;
									authors.add(author);
								} else {
									System.err.println("CNKI2WOS(218): Unexpected format: line " + lineCount + " in " + file.getName());
									System.err.println("\t\tline " + lineCount + ": " + line);
								}
							} else {
								// Splits on a middle dot, a whitespace character or a plus sign,
								// each one character wide, so two spaces in a row leave an empty
								// part.
								nameParts = name.split("[·\\s+]");
								// A single part, such as an unspaced Chinese name, becomes the
								// last name with an empty first name.
								if (nameParts.length == 1) {
									String lastName = nameParts[0];
									RecordAuthor author = new RecordAuthor(lastName, "");
									formattedName = lastName;
									author.customName = formattedName;
									author.customFormat = formattedName;
									authors.add(author);
								} else if (nameParts.length == 2) {
									String lastName = nameParts[0];
									String firstName = nameParts[1];
									if (firstName.length() == 1) {
										String temp = lastName;
										lastName = firstName;
										firstName = temp;
									}
									RecordAuthor author = new RecordAuthor(firstName, lastName);
									formattedName = firstName + ", " + lastName;
									author.customName = formattedName;
									author.customFormat = formattedName;
									authors.add(author);
								} else if (nameParts.length > 2) {
									int np = nameParts.length;
									String lastName = nameParts[np - 1];
									StringBuilder sb = new StringBuilder();
									for (int j = 0; j < np - 1; j++) {
										if (!sb.isEmpty()) {
											sb.append(" ");
										}
										sb.append(nameParts[j]);
									}
									String firstName = sb.toString();
									RecordAuthor author = new RecordAuthor(lastName, firstName);
									formattedName = lastName + ", " + firstName;
									author.customName = formattedName;
									author.customFormat = formattedName;
									authors.add(author);
								}
							}
						}// for each author
						// A later A1 line in the same record replaces this list rather than adding
						// to it.
						record.authors = authors;
						
					} else if (line.startsWith("AD ") 
							|| type.equals("Dissertation") && line.startsWith("PB ")) {
						currentAddress = line.substring(3).trim();
						String[] pieces = currentAddress.replaceAll(";;", ";").split(";");
						StringBuilder sb = new StringBuilder();
						for (String piece : pieces) {
							piece = piece.trim();
							if (piece.contains(",")) {
								String[] segments = piece.split(", ");
								if (segments.length > 3) {
									if (segments.length == 4) {
										// exchange the first two elements
										String temp = segments[0];
										segments[0] = segments[1];
										segments[1] = temp;
									} else if (segments.length == 5) {
										// exchange the first and third elements
										String temp = segments[0];
										segments[0] = segments[2];
										segments[2] = temp;
									}
								}
								StringBuilder stringBuilder = new StringBuilder();
								for (int i = 0; i < segments.length; i++) {
									if (stringBuilder.length() > 0) {
										stringBuilder.append(", ");
									}
									stringBuilder.append(segments[i]);
								}
								piece = stringBuilder.toString();
							} 
							if (sb.isEmpty()) {
								sb.append(piece + "\n");
							} else {
								sb.append("   " + piece + "\n");
							}
						}
						String affiliations = sb.toString();
						// An address seen before any RT line is only reported on standard error.
						if (record != null) {
							record.affiliations = affiliations;							
						} else {
							System.err.println("CNKI(320): " + file.getName() + " line:" + lineCount);
						}
					} else if (line.startsWith("T1 ")) {
						((Reference2) record).volume = line.substring(3);
						
					} else if (line.startsWith("JF ")) {
						((Reference2) record).issue = line.substring(3);		
					} else if (line.startsWith("FD ")) {
						// Keeps the four characters after the tag as the year: "FD 2021-03-15"
						// gives "2021".
						record.year = line.substring(3, 7);					
					} else if (line.startsWith("YR ")) {
						record.year = line.substring(3);
						
					} else if (line.startsWith("IS ")) {
						// Tags are matched case-sensitively, so the volume tag here is the
						// lowercase "vo ".
						record.issue2 = line.substring(3);
						
					} else if (line.startsWith("vo ")) {
						record.volume2 = line.substring(3);
						
					} else if (line.startsWith("OP ")) {
						// Only the text before the first comma counts, split on "+". A single
						// range "12-18" gives pages 12 to 18 and a count of 7, and a single number
						// "5" gives pages 5 to 5 and a count of 1. A non-numeric range is logged
						// after the begin page has already been set.
						String pageInfo = line.substring(3).split(",")[0];
						String[] segments = pageInfo.split("\\+");
						if (segments.length == 1) {
							try {
								String[] parts = segments[0].split("-");
								String begin = parts[0];
								record.setBeginPage(begin);
								if (parts.length == 2) {
									String end = parts[1];
									record.setEndPage(end);
									int pageCount = Integer.parseInt(end) - Integer.parseInt(begin) + 1;
									record.pageCount = String.valueOf(pageCount);
								} else {
									record.setEndPage(begin);
									record.pageCount = "1";
								}							
							} catch (Exception e) {
								System.err.println("CNKI(332): " + pageInfo);
							}
						} else if (segments.length == 2) {
							try {
								String[] parts = segments[0].split("-");
								String end = "";
								String begin = parts[0];
								record.setBeginPage(begin);
								if (parts.length == 1) {			
								} else if (parts.length == 2) {
									end = parts[1];
								}
								parts = segments[1].split("-");
								if (parts.length == 1) {
									end = parts[0];
									record.setEndPage(end);
									int pageCount = Integer.parseInt(end) - Integer.parseInt(begin) + 1;
									record.pageCount = String.valueOf(pageCount);
								} else if (parts.length == 2) {
									end = parts[1];
									record.setEndPage(end);
									int pageCount = Integer.parseInt(end) - Integer.parseInt(begin) + 1;
									record.pageCount = String.valueOf(pageCount);
								}
							} catch (Exception e) {
								System.err.println("CNKI(364): " + pageInfo);
							}
						}
					} else if (line.startsWith("K1 ")) {
						// Chinese mode takes the keywords from the K1 line itself. English mode
						// takes the lines that follow, up to a blank line, an AB line or end of
						// file, joined with semicolons. Those lines are consumed in both modes.
						StringBuilder sb = new StringBuilder();
						if (language.equals("Chinese")) {
							sb.append(line.substring(3));
						}
						// English keywords follow on the lines after K1
						while ((line = br.readLine()) != null) {
							lineCount++;
							if (line.isBlank()) {
								break;
							} else if (line.startsWith("AB ")) {
								break;
							} else {
								if (language.equals("English")) {
									if (!sb.isEmpty()) {
										sb.append(";");
									}
									sb.append(line.trim());
								}
							}
						}						
						// Splitting on semicolons and skipping blank entries gives, for "a;;b",
						// the list [a, b].
						ArrayList keywords = new ArrayList();
						String[] keywordArray = sb.toString().split(";");
						for (String keyword : keywordArray) {
							if (!keyword.isBlank()) {
								keywords.add(keyword);
							}
						}
						record.addKeywords(keywords);
						// Only when the keyword loop stopped on an AB line does control fall
						// through, so that line is still handled by the dispatch below.
						if (line == null) {
							continue;
						} else if (line.isBlank()) {
							continue;
						}
					} 
					
					// Runs for every line not skipped above. AB text is passed to setDoi, and the
					// DO tag is stored in doi2.
					if (line.startsWith("AB ")) {
						record.setDoi(line.substring(3));
					} else if (line.startsWith("SN ")) {
						record.issn = line.substring(3);
					} else if (line.startsWith("CN ")) {
						// do nothing at this point
					} else if (line.startsWith("LA ")) {
						// Any LA line sets the language to "Chinese", whatever its value.
						record.language = "Chinese";
					} else if (line.startsWith("DS ")) {
						// do nothing at this moment; the DS field is not used
					} else {
						if (line.startsWith("DO ")) {
							record.doi2 = line.substring(3);
						}						
					}
				}
			}
			br.close();
			
			// Closes the final record by the same rules as the RT branch, since no RT line follows
			// the last record in a file.
			if (record != null && !type.equals("Not Supported")) {
				record.setAccession("CNKI:" + record.getRecordKey());
				if (type.equals("Book") && ((Reference2) record).issue.isBlank() ) {
					((Reference2) record).issue = "BOOK";
				}
				references.add(record);
				recordCount++;
			}
			// An output file is written even when no supported record was found, and then
			// convertedCount grows by zero.
			writeRecords(file.getName(), references);
			references.clear();
		} catch (IOException ioe) {
			// A read failure is only logged, and nothing is written for that file.
			System.err.println("CNKI2WOS(468): " + ioe.getMessage());
		}
	}
	
	/**
	 * Prefixes the name with "download" when it lacks it and replaces ".txt" with
	 * "_converted.txt", so "CNKI_a.txt" becomes "downloadCNKI_a_converted.txt" inside outputDir.
	 * If the folder cannot be created a dialog is shown, and the open that follows fails into the
	 * IOException handler.
	 */
	private void writeRecords(String filename, ArrayList references) {
		if (!filename.startsWith("download")) {
			filename = "download" + filename;
		}
		// create the output directory if necessary
		File folder = new File(outputDir);
		if (!folder.exists()) {
			if (!folder.mkdirs()) {
				JOptionPane.showMessageDialog(null, "Cannot create folder " + outputDir, "Incomplete", JOptionPane.INFORMATION_MESSAGE);
			}
		}
		outputFilePath = outputDir + File.separator + filename.replace(".txt", "_converted.txt");
		try {
			// Writes each record's toWosText result as UTF-8 followed by a newline.
			FileOutputStream fos = new FileOutputStream(outputFilePath);
			BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(fos, "UTF8"));
			Iterator iterator = references.iterator();
			while (iterator.hasNext()) {
				WosRecord record = (WosRecord) iterator.next();
				bw.write(record.toWosText() + "\n");
			}
			bw.flush();
			fos.flush();
			bw.close();
			fos.close();
			this.convertedCount += references.size();
		} catch (IOException ioe2) {
			System.out.println("CNKI2WOS(550): " + ioe2.getMessage());
		}
	}
	
	/**
	 * Shows a directory-only chooser starting at "d:" and returns the absolute path on approval.
	 * Cancel returns null, and so does any other result, because filepath stays null.
	 */
	final String chooseDirectory() {
		String filepath = null;
		JFileChooser fc = new JFileChooser();
		fc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fc.setDialogTitle("Open File");
		fc.setCurrentDirectory(new File("d:"));
		int returnVal = fc.showOpenDialog(this);
		if (returnVal == JFileChooser.CANCEL_OPTION) {
			return null;
		} else if (returnVal == JFileChooser.APPROVE_OPTION) {
			filepath = fc.getSelectedFile().getAbsolutePath();
		}

		return filepath;
	}
}
