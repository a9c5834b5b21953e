/*
 * Keeps the user's research projects in a static title-keyed TreeMap and persists them as blocks
 * of "Key:value" lines in citespace.projects.txt under the user's home directory. The no-argument
 * constructor loads that file, builds the shared ProjectForm dialog, routes the form's directory,
 * OK and Cancel buttons to actionPerformed, and lays out a panel with a project combo, an action
 * combo and three read-only detail fields. Picking a project or action in the combos goes through
 * itemStateChanged, which edits, cleans or removes the selected project. Pressing OK in the form
 * copies the form back into currentProject, re-keys it under its title, pulls settings from the
 * form's ConfigView, writes the file and rebuilds the combo model. The static map and name list
 * are shared by every instance, and importProjects, removeProject and the OK path need the fields
 * the no-argument constructor creates.
 */
package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

// Panel listing the saved projects, with dialogs to create, edit, clean and remove them
public final class ProjectManager extends JPanel implements ActionListener, ItemListener
{
    /**
     * Starting folder for chooseDirectory; after each choice it becomes the parent of the chosen
     * folder, so the next chooser opens beside the last pick.
     */
    private static String defaultDirectory = System.getProperty("user.home") + File.separator + ".citespace";
    /**
     * Static and shared by all instances, keyed by project title; every assignment shown creates a
     * TreeMap, so iteration, the saved file and the combo lists run in title order.
     */
    public static Map projects;
    /**
     * Titles shown in the project combo, built by collectNames, so a project stored under the key
     * "Untitled" never appears here.
     */
    public static ArrayList projectNames;
    /**
     * Entry 0 is a placeholder prompt; each action resets the combo to it, so picking the same
     * action again fires a new SELECTED event.
     */
    private static ArrayList moreActionItems;

    public JComboBox projectCombo;
    private JComboBox actionCombo;
    public JTextField projectHomeField;
    public JTextField dataHomeField;
    private JTextField configField;
    private JButton newButton;
    private JButton editButton;

    private JPanel buttonPanel;

    /**
     * The one dialog used for both new and edited projects; refreshConfigView swaps in a fresh
     * ConfigView each time the current project changes.
     */
    ProjectForm form;

    /**
     * The project that the detail fields, the form and the OK button act on; null after the last
     * project is removed.
     */
    public Project currentProject;

    /**
     * Model behind projectCombo, appended to on import and fully rebuilt after OK.
     */
    private DefaultComboBoxModel projectModel;

    public ProjectManager ()
    {
        // loadProjects returns null both when the file is absent and when reading it fails, so
        // either case starts from an empty map.
        projects = loadProjects();
        if(projects == null)
        {
            projects = new TreeMap();
        }
        // The loop stops at the entry titled as the demo if it exists, otherwise it ends on the
        // last key. With keys "A", "Demo 1: Terrorism (1996-2003)", "Z" it stops on the demo; with
        // "A" and "Z" only it ends on "Z".
        if(!projects.isEmpty())
        {
            String fileName = "Demo 1: Terrorism (1996-2003)";
            for (Iterator iterator = projects.keySet().iterator(); iterator.hasNext();)
            {
                String name = (String)iterator.next();
                currentProject = (Project)projects.get(name);
                if(name.equals(fileName))
                    break;
            }
            form = new ProjectForm(currentProject);
        }
        else
        {
            // With no saved projects the form's own default project becomes current, so
            // refreshConfigView below always has a project to read.
            form = new ProjectForm();
            currentProject = form.defaultProject;
        }
        // Must run after form exists, because it stores the new ConfigView on the form.
        refreshConfigView();        

        // The two directory buttons and OK/Cancel share this panel's actionPerformed; the other
        // form buttons get their own listener objects bound to this manager.
        form.projectHomeButton.addActionListener(this);
        form.dataHomeButton.addActionListener(this);
        form.importButton.addActionListener(new ImportListener(this));
        form.exportButton.addActionListener(new ExportListener(this));
        form.settingsButton.addActionListener(new SettingsListener(this));
        form.projectFormButton.addActionListener(new NewProjectListener(this));
        form.selectionCombo.addItemListener(new ProjectSelectionListener(this));
        form.okButton.addActionListener(this);
        form.cancelButton.addActionListener(this);

        // When any name is listed, the first title in sorted order replaces the project the loop
        // above picked, so that pick only survives if every key is "Untitled".
        projectNames = collectNames(projects);
        if(!projectNames.isEmpty())
        {
            currentProject = (Project)projects.get(projectNames.get(0));
            refreshConfigView();
        }
        projectModel = new DefaultComboBoxModel(new Vector(projectNames));
        projectCombo = new JComboBox(projectModel);
        projectCombo.setPreferredSize(new Dimension(230, 22));
        // Selection changes in this combo are handled by itemStateChanged.
        projectCombo.addItemListener(this);
        projectCombo.setToolTipText("Existing projects. Use EDIT to ensure the paths are valid.");
        
        projectHomeField = new JTextField(30);
        projectHomeField.setEditable(false);
        
        dataHomeField = new JTextField(30);
        dataHomeField.setEditable(false);
        
        configField = new JTextField(30);
        configField.setEditable(false);
        
        projectHomeField.setPreferredSize(new Dimension(250, 20));
        dataHomeField.setPreferredSize(new Dimension(250, 20));
        configField.setPreferredSize(new Dimension(250, 20));

        moreActionItems = new ArrayList();
        String more = "More Actions ...";
        String editProperties = "Edit Properties";
        String clean = "Clean";
        String remove = "Remove";
        // When AppSettings.strictChecks is set, Chinese labels replace the English ones;
        // itemStateChanged picks the same strings under the same flag, so the two lists must be
        // changed together.
        if(AppSettings.strictChecks)
        {
            more = "相关选择 ...";
            editProperties = "调整参数";
            clean = "清除";
            remove = "删除";
        }
        moreActionItems.add(more);
        moreActionItems.add(editProperties);
        moreActionItems.add(clean);
        moreActionItems.add(remove);
        actionCombo = new JComboBox(new DefaultComboBoxModel(new Vector(moreActionItems)));
        actionCombo.addItemListener(this);

        Dimension size = new Dimension(60, 22);
        String buttonCaption = "New";
        if(AppSettings.strictChecks)
        {
            buttonCaption = "新建";
        }
        newButton = new JButton(buttonCaption);
        newButton.setToolTipText("Create a new project, assign a project home and the data directory");
        // Same listener class as the form's projectFormButton, so both buttons start a new project
        // the same way.
        newButton.addActionListener(new NewProjectListener(this));
        
        editButton = new JButton("Edit");
        editButton.setToolTipText("Edit properties of the selected project");
        editButton.setPreferredSize(size);
        
        // Selecting the title in the combo here also fires itemStateChanged, which looks the
        // project up by title again.
        if(currentProject != null)
        {
            projectCombo.setSelectedItem(currentProject.title);
            showProjectDetails(currentProject);
        }
        JPanel projectHomePanel = new JPanel();
        JPanel dataHomePanel = new JPanel();
        JPanel configDetailsPanel = new JPanel();

        String title = "Projects";
        if(AppSettings.strictChecks)
        {
            title = "项目";
        }
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder(), title));
        
        buttonPanel = new JPanel(new FlowLayout());
        buttonPanel.add(newButton);
        buttonPanel.add(projectCombo);
        buttonPanel.add(actionCombo);
        
        String caption = "  Project Home: ";
        String caption2 = "Data Directory: ";
        if(AppSettings.strictChecks)
        {
            caption = "  项目文件夹: ";
            caption2 = "  数据文件夹: ";
        }
        projectHomePanel.add(new JLabel(caption));
        projectHomePanel.add(projectHomeField);

        dataHomePanel.add(new JLabel(caption2));
        dataHomePanel.add(dataHomeField);

        CiteSpaceConfig config = currentProject.settings;
        String configurationLabel = "Configuration: ";
        
        configDetailsPanel.add(new JLabel(configurationLabel));
        configDetailsPanel.add(configField);

        // Four stacked rows: buttons and combos, project home, data home, and the parameter
        // summary.
        setLayout(new GridLayout(4,1,1,0));
        setPreferredSize(new Dimension(270, 120));
        add(buttonPanel);
        add(projectHomePanel);
        add(dataHomePanel);
        add(configDetailsPanel);
    }

    /**
     * Gives the current project's settings the project home as their directory when none is set,
     * then wraps them in a new ConfigView for the form. Needs currentProject and form to be
     * non-null.
     */
    private void refreshConfigView()
    {
        CiteSpaceConfig config = currentProject.settings;
        if(config.directory == null)
            config.directory = currentProject.projectHome;
        ConfigView configView = new ConfigView(config);
        form.configView = configView;
    }


    /**
     * Builds a map holding only the demo project and, since form stays null, syncProjectSettings
     * just writes that one-entry map to the projects file, replacing its contents. When the flag
     * is false nothing is set up and the static map is left as it was.
     */
    public ProjectManager(boolean b)
    {
        if(b)
            try
            {
                projects = new TreeMap();
                currentProject = new Project();
                currentProject.loadDemo();
                projects.put(currentProject.title, currentProject);
                syncProjectSettings();
            }
            catch(Exception e)
            {
                System.err.println("Projects(89): " + e.getMessage());
            }
    }

    /**
     * Reads a UTF-8 text file of "Key:value" lines; the values collect across lines and a
     * MinimumThresholdValue line creates the project from them. The variables are not reset
     * between blocks, so a block that lacks a key inherits the previous block's value, or the
     * default set here. Imported projects only join the map and combo; they reach disk on the next
     * saveProjects call.
     */
    public final void importProjects()
    {
        String homeDir = (new File(System.getProperty("user.home"))).getAbsolutePath();
        JFileChooser fileChooser = new JFileChooser(homeDir, new ChooserView());
        fileChooser.setDialogTitle("Choose a Text File of Projects to Import");
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = fileChooser.showOpenDialog(this);
        if(result == JFileChooser.CANCEL_OPTION)
        {
            JOptionPane.showMessageDialog(this, "File selection is canceled!");
            return;
        }
        File file = fileChooser.getSelectedFile();
        try
        {
            BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String title = "";
            String desc = "";
            String projectHome = "";
            String dataHome = "";
            String source = "";
            String lang = "";
            String begin = "";
            String end = "";
            // Defaults used when a file never names these keys: 3 retained-link factor, 10 links
            // per node, 5 look-back years.
            String lrf = "3";
            String mlpn = "10";
            String lby = "5";
            String lwmr = "0.00000001";
            
            String line;
            while((line = in.readLine()) != null)
                if(!line.trim().equals(""))
                    if(line.startsWith("Title:"))
                    {
                        // The key prefix is cut off with no trimming, so "Title: Foo" yields the
                        // title " Foo" with its leading space.
                        title = line.substring(6);
                    }
                    else
                    if(line.startsWith("Description:"))
                    {
                        desc = line.substring(12);
                    }
                    else
                    if(line.startsWith("ProjectHome:"))
                    {
                        projectHome = line.substring(12);
                    }
                    else
                    if(line.startsWith("DataHome:"))
                    {
                        dataHome = line.substring(9);
                    }
                    else
                    if(line.startsWith("DataSource:"))
                    {
                        source = line.substring(11);
                    }
                    else
                        if(line.startsWith("Language:"))
                        {
                            lang = line.substring(9);
                        }
                        else
                        if(line.startsWith("Begin:"))
                        {
                            begin = line.substring(6);
                        }
                        else
                        if(line.startsWith("End:"))
                        {
                            end = line.substring(4);
                        }
                        else
                        if(line.startsWith("LinkRetainingFactor:"))
                        {
                            lrf = line.substring("LinkRetainingFactor:".length());
                        }
                        else
                        if(line.startsWith("MaxLinksPerNode:"))
                        {
                            mlpn = line.substring("MaxLinksPerNode:".length());
                        }
                        else
                        if(line.startsWith("LookBackYears:"))
                        {
                            lby = line.substring("LookBackYears:".length());
                        }
                        else
                        if(line.startsWith("LinkWeightModificationRate:"))
                        {
                            lwmr = line.substring("LinkWeightModificationRate:".length());
                        }
                        else
                        if(line.startsWith("MinimumThresholdValue:"))
                        {
                            String mtv = line.substring("MinimumThresholdValue:".length());
    
                            // A title that is already a key is skipped, so an import never
                            // overwrites an existing project.
                            if(!projects.containsKey(title))
                            {
                                Project p = new Project();
                                p.title = title;
                                p.description = desc;
                                p.setProjectHome(projectHome);
                                p.dataHome = dataHome;
                                p.setDataSource(source);
                                p.language = lang;
                                Signature params = new Signature();
                                params.projectHomePath = projectHome;
                                params.dataHomePath = dataHome;
                                // Begin and End must be integers; a block without them leaves an
                                // empty string, and the NumberFormatException from parseInt is not
                                // caught by the IOException handler below.
                                params.beginYear = Integer.parseInt(begin);
                                params.endYear = Integer.parseInt(end);
                                params.lby = Integer.parseInt(lby);
                                params.lrf = Float.parseFloat(lrf);
                                params.maxLinksPerNode = Integer.parseInt(mlpn);
                                params.minimumThreshold = Float.parseFloat(mtv);
                                params.linkWeightRate = Float.parseFloat(lwmr);
                                p.parameters = params;
                                
                                // Settings start from what is stored in the project home and then
                                // get the five imported values overlaid through a
                                // toMap/loadFromMap round trip, under the same keys that
                                // saveProjects writes.
                                CiteSpaceConfig config = new CiteSpaceConfig(projectHome);
                                config.load();
                                Map map = config.toMap();
                                map.put("MaxLinksToRetain", lrf);
                                map.put("MaxLinksPerNode", mlpn);
                                map.put("LookBackTime", lby);
                                map.put("minimumThresholdValue", mtv);
                                map.put("LinkWeightModificationRate", lwmr);
                                config.loadFromMap(map);
                                p.copySettings(config);
                                projects.put(title, p);
                                // Uses projectNames and projectModel, which only the no-argument
                                // constructor creates.
                                projectNames.add(title);
                                projectModel.addElement(title);
                                projectCombo.setSelectedItem(title);
                            }
                    }
            in.close();
        }
        catch(IOException e)
        {
            System.err.println("Projects(277): " + e.getMessage());
        }
    }



    public final void newProject()
    {
        // showProject fills and opens the form for a blank project; the project is added to the
        // map only when OK is pressed in actionPerformed.
        currentProject = showProject(new Project(), "New Project");
        selectProject(currentProject);
        // selectProject skips a title that is not yet a key, so the form gets the new project's
        // settings here.
        refreshConfigView();
    }

    /**
     * Reloads the project's settings from disk when their map holds fewer than 27 entries, copies
     * them into the project, then fills the form fields and checkboxes and shows the frame under
     * the given title. A null data source or language is set to "WoS" or "English" on the project
     * itself, not only in the form.
     */
    public final Project showProject(Project project, String title)
    {
        CiteSpaceConfig config = project.settings;
        Map map = config.toMap();
        if(config.toMap().size() < 27)
            config.load();
        project.copySettings(config);
        // selectProject ignores a project whose title is not a key, so for a new project this
        // changes nothing.
        selectProject(project);
        form.clear();
        form.projectTitleField.setText(project.title);
        form.projectTitleField.setEditable(true);
        form.projectHomeField.setText(project.projectHome);
        form.dataHomeField.setText(project.dataHome);
        String initialSource = project.dataSource;
        if(initialSource == null)
        {
            String defaultSource = "WoS";
            project.setDataSource(defaultSource);
            initialSource = defaultSource;
        }
        if(initialSource.equals("WoS"))
            form.wosBox.setSelected(true);
        if(initialSource.equals("Scopus"))
            form.scopusBox.setSelected(true);
        if(initialSource.equals("Lens"))
            form.lensBox.setSelected(true);
        if(initialSource.equals("MAG"))
            form.magBox.setSelected(true);
        if(initialSource.equals("CNKI"))
            form.cnkiBox.setSelected(true);
        if(initialSource.equals("CSCD"))
            form.cscdBox.setSelected(true);
        if(initialSource.equals("CSSCI"))
            form.cssciBox.setSelected(true);
        if(initialSource.equals("PubMed"))
            form.pubmedBox.setSelected(true);
        String initialLanguage = project.language;
        if(initialLanguage == null)
        {
            String defaultLanguage = "English";
            project.language = defaultLanguage;
            initialLanguage = defaultLanguage;
        }
        if(initialLanguage.equals("English"))
            form.englishBox.setSelected(true);
        if(initialLanguage.equals("Chinese"))
            form.chineseBox.setSelected(true);
        form.frame.setTitle(title);
        form.frame.setVisible(true);
        return project;
    }

    /**
     * Writes each project's toString text followed by a newline to the same citespace.projects.txt
     * that saveProjects and loadProjects use, then either shows the text in a scrolling dialog or
     * reports the path on stderr. Only a null map is refused; an empty map writes an empty file.
     */
    public static void exportProjects(boolean showDialog) {
        if (projects == null)
        {
            JOptionPane.showMessageDialog(null, "No existing projects to export!");
            return;
        }
        File file = new File(System.getProperty("user.home") + File.separator + "citespace.projects.txt");
        try
        {
            String key = "";
            for (Iterator iterator1 = projects.keySet().iterator(); iterator1.hasNext();)
            {
                String name = (String)iterator1.next();
                Project p = (Project)projects.get(name);
                key = key + p.toString() + "\n";
            }
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            out.write(key);
            out.flush();
            out.close();
            if(showDialog)
            {
                JTextArea textArea = new JTextArea(key);
                textArea.setColumns(60);
                textArea.setRows(30);
                textArea.setEditable(false);
                textArea.setLineWrap(true);
                textArea.setWrapStyleWord(true);
                // Fixing the width before the dialog is built lets the wrapped text area work out
                // its height for that width.
                textArea.setSize(textArea.getPreferredSize().width, 1);
                JOptionPane.showMessageDialog(null, new JScrollPane(textArea), "Current Projects: " + file.getAbsolutePath(), JOptionPane.INFORMATION_MESSAGE);
            } else
            {
                System.err.println("Projects: The current project profiles are saved as " + file.getAbsolutePath());
            }
        }
        catch(IOException e)
        {
            System.err.println("Projects(689): " + e.getMessage());
        }
    }

    /**
     * Removes the item at the combo's selected index, so callers pass the title that is currently
     * selected. Afterwards the map is saved at once and the first remaining name becomes current;
     * with none left, the combo and the detail fields are cleared.
     */
    public final void removeProject(String p)
    {
        if(projectNames.size() <= 0)
            return;
        int index = projectCombo.getSelectedIndex();

        projectCombo.removeItemAt(index);
        forgetProject(p);
        projectNames.remove(p);
        saveProjects(projects);
        if(projectNames.size() > 0 && currentProject != null)
        {
            currentProject = (Project)projects.get(projectNames.get(0));
            refreshConfigView();
        } else
        {
            currentProject = null;
            projectCombo.removeAllItems();
            projectCombo.setSelectedItem(null);
        }
        showProjectDetails(currentProject);
        projectCombo.updateUI();
    }

    /**
     * Handles the form's four buttons. The directory buttons only fill form fields; nothing
     * reaches the map or disk until OK passes its checks.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
        // Gives the OK copy below a project to write into when nothing is selected, for example
        // after the last project was removed.
        if(currentProject == null)
        {
            currentProject = new Project();
        }
        // The form text is copied into the current project on OK only, so Cancel leaves the
        // project as it was.
        if(e.getSource().equals(form.okButton))
        {
            currentProject.title = form.projectTitleField.getText();
            currentProject.setProjectHome(form.projectHomeField.getText());
            currentProject.dataHome = form.dataHomeField.getText();
        }
        if(e.getSource().equals(form.projectHomeButton))
        {
            File aFile = chooseDirectory();
            // A cancelled or missing choice goes to ensureDirectory, which returns false for null
            // and otherwise creates only the last folder level.
            if(aFile == null || !aFile.exists())
            {
                boolean ok = ensureDirectory(aFile);
                if(!ok)
                {
                    JOptionPane.showMessageDialog(form.frame, "Unable to create the new directory.");
                    return;
                }
            }
            form.projectHomeField.setText(aFile.getAbsolutePath());
            return;
        } else
        if(e.getSource().equals(form.dataHomeButton))
        {
            File aFile = chooseDirectory();
            if(aFile == null)
            {
                return;
            }
            if(!aFile.exists())
            {
                boolean ok = ensureDirectory(aFile);
                if(!ok)
                {
                    JOptionPane.showMessageDialog(form.frame, "Unable to create the data directory.");
                    return;
                }
            }
            // The chosen data folder is compared with the project-home field text as an exact
            // string, so two different spellings of one path pass this check.
            if(form.projectHomeField.getText().equals(aFile.getAbsolutePath()))
            {
                JOptionPane.showMessageDialog(form.frame, "The Project and Data directories must be two distinct directories. Try again.");
                return;
            }
            if(currentProject != null)
            {
                form.dataHomeField.setText(aFile.getAbsolutePath());
            }
            return;
        } else
        if(e.getSource().equals(form.cancelButton))
        {
            form.frame.setVisible(false);
            return;
        } else
        if(e.getSource().equals(form.okButton))
        {
            form.configView.save();
            currentProject.description = form.configView.values == null || !form.configView.values.containsKey("Description") ? "Undefined" : (String)form.configView.values.get("Description");
            // This check runs after the form text was copied into currentProject, so when it fails
            // the project object keeps the edited title and paths while the dialog stays open for
            // another try.
            if(form.projectHomeField.getText().equals(form.dataHomeField.getText()))
            {
                JOptionPane.showMessageDialog(form.frame, "The Project and Data directories must be two distinct directories. Try again.");
                return;
            }
            if(currentProject == null)
            {
                System.err.println("Projects(767): currentInfo==null");
            } else
            {
                // Every checked box overwrites the previous one, so if two were checked the later
                // one in this order wins; for example WoS and PubMed both checked gives PubMed.
                if(form.wosBox.isSelected())
                    currentProject.setDataSource("WoS");
                if(form.scopusBox.isSelected())
                    currentProject.setDataSource("Scopus");
                if(form.lensBox.isSelected())
                    currentProject.setDataSource("Lens");
                if(form.magBox.isSelected())
                    currentProject.setDataSource("MAG");
                if(form.cnkiBox.isSelected())
                    currentProject.setDataSource("CNKI");
                if(form.cscdBox.isSelected())
                    currentProject.setDataSource("CSCD");
                if(form.cssciBox.isSelected())
                    currentProject.setDataSource("CSSCI");
                if(form.pubmedBox.isSelected())
                    currentProject.setDataSource("PubMed");
                if(form.englishBox.isSelected())
                    currentProject.language = "English";
                if(form.chineseBox.isSelected())
                    currentProject.language = "Chinese";
                String projectName = currentProject.title;
                // The entry must be under the current title before syncProjectSettings looks it up
                // by that title. A renamed project's entry under its old key is removed first.
                projects.values().remove(currentProject);
                projects.put(projectName, currentProject);
                syncProjectSettings();
                Project projectInfo = currentProject;
                String name = projectInfo.title;
                projects.put(name, projectInfo);
                saveProjects(projects);
                // The model is rebuilt from the map so renamed, new and imported projects all show
                // up in title order with "Untitled" left out.
                projectModel.removeAllElements();
                projectNames = collectNames(projects);
                for(Iterator iterator = projectNames.iterator(); iterator.hasNext(); projectModel.addElement((String)iterator.next()));
                selectProject(projectInfo);
            }
            form.frame.setVisible(false);
            // Returns the action combo to its placeholder after an edit started from it.
            actionCombo.setSelectedIndex(0);
        }
    }

    /**
     * Returns null when the chooser is cancelled; otherwise remembers the chosen folder's parent
     * as the next starting folder.
     */
    private File chooseDirectory()
    {
        JFileChooser fileChooser = new JFileChooser(defaultDirectory);
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        int result = fileChooser.showOpenDialog(form.frame);
        if(result == JFileChooser.CANCEL_OPTION)
        {
            JOptionPane.showMessageDialog(form.frame, "Directory selection is canceled!");
            return null;
        }
        File file = fileChooser.getSelectedFile();
        defaultDirectory = file.getParent();
        return file;
    }

    /**
     * File.mkdir creates one level only and returns false when the folder exists already or its
     * parent is missing; null input also gives false.
     */
    private static boolean ensureDirectory(File dir)
    {
    	if(dir == null) return false;
        boolean ok = dir.mkdir();
        return ok;
    }


    /**
     * Parses the projects file block by block: a Title line starts a new Project, a blank line
     * stores it under its title, and the last block is stored even without a trailing blank line.
     * A later block with the same title replaces an earlier one. Any exception, such as a
     * non-numeric Begin, prints a message and makes the whole load return null.
     */
    private static Map loadProjects()
    {
        File file;
        file = new File(System.getProperty("user.home") + File.separator + "citespace.projects.txt");
        if(!file.exists())
        {
            return null;
        }
        try
        {
            Map projects = new TreeMap();
            BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            Project info = null;
            for(String line; (line = br.readLine()) != null;)
            {
                if(line.length() == 0)
                {
                    if(info != null)
                    {
                        projects.put(info.title, info);
                        info = null;
                    }
                    continue;
                }
                if(line.startsWith("Title:"))
                {
                    // A Title line replaces info, so a block not closed by a blank line before the
                    // next Title is dropped.
                    info = new Project();
                    info.title = line.substring("Title:".length());
                    continue;
                }
                if(line.startsWith("TimeStamp:") && info != null)
                {
                    line.substring("TimeStamp:".length());
                }
                if(line.startsWith("ProjectHome:"))
                {
                    // The folder is created with all missing parents when needed; on success the
                    // project's settings and description are loaded from it, and a later
                    // Description line in the same block overrides that description.
                    File projectHome = new File(line.substring("ProjectHome:".length()));
                    if(info != null)
                        if(!projectHome.exists() && !projectHome.mkdirs())
                        {
                            JOptionPane.showMessageDialog(null, "Unable to create " + projectHome.getAbsolutePath(), "Error", JOptionPane.ERROR_MESSAGE);
                        } else
                        {
                            info.setProjectHome(projectHome.getAbsolutePath());
                            CiteSpaceConfig settings = new CiteSpaceConfig(projectHome.getAbsolutePath());
                            settings.load();
                            info.copySettings(settings);
                            info.description = settings.description;
                        }
                    continue;
                }
                if(line.startsWith("DataHome:"))
                {
                    File dataHome = new File(line.substring("DataHome:".length()));
                    if(info != null)
                        if(!dataHome.exists() && !dataHome.mkdirs())
                        {
                            JOptionPane.showMessageDialog(null, "Unable to create " + dataHome.getAbsolutePath(), "Error", JOptionPane.ERROR_MESSAGE);
                        } else
                        {
                            info.dataHome = dataHome.getAbsolutePath();
                        }
                    continue;
                }
                if(line.startsWith("DataSource:"))
                {
                    String source = line.substring("DataSource:".length());
                    if(info != null)
                        info.setDataSource(source);
                    continue;
                }
                if(line.startsWith("Language:"))
                {
                    if(info != null)
                        info.language = line.substring("Language:".length());
                    continue;
                }
                if(line.startsWith("Description:"))
                {
                    String description = line.substring("Description:".length());
                    if(info != null)
                        info.description = description;
                    continue;
                }
                if(line.startsWith("Begin:"))
                {
                    String begin = line.substring("Begin:".length());
                    if(info != null)
                        info.setBeginYear(Integer.parseInt(begin));
                    continue;
                }
                if(line.startsWith("End:"))
                {
                    String end = line.substring("End:".length());
                    if(info != null)
                        info.setEndYear(Integer.parseInt(end));
                    continue;
                }
                if(line.startsWith("LinkRetainingFactor:"))
                {
                    String linkRetainingFactor = line.substring("LinkRetainingFactor:".length());
                    if(info != null)
                    {
                        // This is the only setting line that creates the settings object when it
                        // is still null; the look-back, threshold, weight-rate and links-per-node
                        // lines are applied only when settings already exist, so they rely on a
                        // ProjectHome or LinkRetainingFactor line coming first.
                        if(info.settings == null)
                        {
                            info.settings = new CiteSpaceConfig(info.projectHome);
                            info.settings.load();
                        }
                        Map map = info.settings.toMap();
                        map.put("MaxLinksToRetain", linkRetainingFactor);
                        info.settings.loadFromMap(map);
                    }
                    continue;
                }
                if(line.startsWith("LookBackYears:"))
                {
                    String lbt = line.substring("LookBackYears:".length());
                    if(info != null && info.settings != null)
                    {
                        Map map = info.settings.toMap();
                        map.put("LookBackTime", lbt);
                        info.settings.loadFromMap(map);
                    }
                    continue;
                }
                if(line.startsWith("MinimumThresholdValue:"))
                {
                    if(info != null && info.settings != null)
                    {
                        String mtv = line.substring("MinimumThresholdValue:".length());
                        Map map = info.settings.toMap();
                        map.put("minimumThresholdValue", mtv);
                        info.settings.loadFromMap(map);
                    }
                }
                if(line.startsWith("LinkWeightModificationRate:"))
                {
                    if(info != null && info.settings != null)
                    {
                        Map map = info.settings.toMap();
                        String lwmrTemp = line.substring("LinkWeightModificationRate:".length());
                        if(lwmrTemp.equals("null"))
                            lwmrTemp = "0.0.000001";
                        map.put("LinkWeightModificationRate", lwmrTemp);
                        info.settings.loadFromMap(map);
                    }
                }
                if(line.startsWith("MaxLinksPerNode:"))
                {
                    if(info != null && info.settings != null)
                    {
                        Map map = info.settings.toMap();
                        map.put("MaxLinksPerNode", line.substring("MaxLinksPerNode:".length()));
                        info.settings.loadFromMap(map);
                    }
                }
            }

            if(info != null)
                projects.put(info.title, info);
            br.close();
            return projects;
        }
        catch(Exception e)
        {
            System.err.println("Projects(986): " + e.getMessage());
        }
        return null;
    }

    /**
     * Writes every project as a block of Key:value lines followed by a blank line, the same layout
     * loadProjects reads back, replacing the whole file. Each project needs non-null parameters
     * and settings; only IOException is caught here.
     */
    public static void saveProjects(Map projects)
    {
        File file = new File(System.getProperty("user.home") + File.separator + "citespace.projects.txt");
        try
        {
            BufferedWriter out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            String key;
            // The for-update writes the blank line that ends each block after its last line.
            for(Iterator iterator = projects.keySet().iterator(); iterator.hasNext(); out.write("\n"))
            {
                key = (String)iterator.next();
                Project info = (Project)projects.get(key);
                out.write("Title:" + info.title + "\n");
                out.write("TimeStamp:" + info.parameters.timeStamp + "\n");
                out.write("DataSource:" + info.dataSource + "\n");
                out.write("Language:" + info.language + "\n");
                out.write("ProjectHome:" + info.projectHome + "\n");
                out.write("DataHome:" + info.dataHome + "\n");
                out.write("Description:" + info.description + "\n");
                out.write("Begin:" + info.parameters.beginYear + "\n");
                out.write("End:" + info.parameters.endYear + "\n");
                Map pMap = info.settings.toMap();
                out.write("LinkRetainingFactor:" + (String)pMap.get("MaxLinksToRetain") + "\n");
                out.write("LookBackYears:" + (String)pMap.get("LookBackTime") + "\n");
                String lwmr = (String)pMap.get("LinkWeightModificationRate");
                // A setting stored as the text "null" is written out as 0.000001 and also put back
                // into the map taken from the settings.
                if(lwmr.equals("null"))
                {
                    lwmr = "0.000001";
                    pMap.put("LinkWeightModificationRate", lwmr);
                }
                out.write("LinkWeightModificationRate:" + lwmr + "\n");
                out.write("MinimumThresholdValue:" + (String)pMap.get("minimumThresholdValue") + "\n");
            }

            out.flush();
            out.close();
        }
        catch(IOException e)
        {
            System.err.println("Projects(1082): " + e.getMessage());
        }
    }

    /**
     * When the form exists, saves its ConfigView and stores those settings on the map entry under
     * the current title, then writes every project to disk. The current title must already be a
     * key, which is why the OK path puts the project into the map before calling this.
     */
    public final void syncProjectSettings()
    {
        String title = currentProject.title;
        Project info = (Project)projects.get(title);
        if(form != null)
        {
            form.configView.save();
            info.settings = form.configView.settings;
            projects.put(title, info);
        }
        saveProjects(projects);
    }

    /**
     * Only a project whose title is a key in the map becomes current; for any other project, and
     * for null, the call does nothing. Exceptions from updating the combo are printed instead of
     * thrown.
     */
    public final void selectProject(Project info)
    {
        if(info == null)
            return;
        String title = info.title;
        if(!projects.containsKey(title))
        {
            return;
        }
        else
        {
            currentProject = info;
            refreshConfigView();
            try
            { 
                projectCombo.setSelectedItem(title);
                projectCombo.updateUI();
            }
            catch(Exception e)
            {
                System.err.println("Projects(1143): " + e.getMessage());
            }
            return;
        }
    }

    public final Project getCurrentProject()
    {
        return currentProject;
    }

    /**
     * Returns null when no project is stored under the title.
     */
    public static Project findProject(String title)
    {
        Project info = null;
        if(projects.containsKey(title))
            info = (Project)projects.get(title);
        return info;
    }

    /**
     * The names come from each project's title field, not from the key, and the key "Untitled" is
     * skipped.
     */
    private static ArrayList collectNames(Map projects)
    {
        ArrayList names = new ArrayList();
        for(Iterator iterator = projects.keySet().iterator(); iterator.hasNext();)
        {
            String key = (String)iterator.next();
            if(key.equals("Untitled"))
                continue;
            Project project = (Project)projects.get(key);
            if(project == null)
            {
                projects.remove(key);
                continue;
            }
            names.add(project.title);
        }

        return names;
    }

    /**
     * With null, all three detail fields are cleared.
     */
    private void showProjectDetails(Project info)
    {
        if(info != null)
        {
            projectHomeField.setText(info.projectHome);
            dataHomeField.setText(info.dataHome);
            String parameters = info.toParameterSummary();
            configField.setText(parameters);
        } else
        {
            projectHomeField.setText("");
            dataHomeField.setText("");
            configField.setText("");
        }
    }

    /**
     * A SELECTED event in the project combo makes that project current and shows its details. A
     * SELECTED event in the action combo resolves the selected project again and runs edit, clean
     * or remove. The placeholder item matches none of the three, so resetting to it does nothing
     * further.
     */
    @Override
    public final void itemStateChanged(ItemEvent e)
    {
        if(e.getSource() == projectCombo && e.getStateChange()==ItemEvent.SELECTED)
        {
            String projectTitle = (String)projectCombo.getSelectedItem();
            currentProject = projectByName(projectTitle);
            if(currentProject != null)
                showProjectDetails(currentProject);
        }
        if(e.getSource() == actionCombo && e.getStateChange()==ItemEvent.SELECTED)
        {
            String action = (String)actionCombo.getSelectedItem();
            String projectTitle = (String)projectCombo.getSelectedItem();
            currentProject = projectByName(projectTitle);
            // With no matching project the method returns and the action combo keeps showing the
            // chosen action.
            if(currentProject == null)
                return;
            showProjectDetails(currentProject);
            String editProperties = "Edit Properties";
            String clean = "Clean";
            String remove = "Remove";
            if(AppSettings.strictChecks)
            {
                editProperties = "调整参数";
                clean = "清除";
                remove = "删除";
            }
            if(action.equals(editProperties))
            {
                showProject(currentProject, "Edit Project Properties");
                return;
            }
            if(action.equals(clean))
            {
                int count=0;
                // showConfirmDialog offers Yes, No and Cancel; only Yes deletes anything.
                int result = JOptionPane.showConfirmDialog(null, "Delete intermediate files in\n\n" + currentProject.projectHome + "\n\n");
                if(result == JOptionPane.YES_OPTION)
                {
                    File workingDirectory = new File(currentProject.projectHome);
                    if(workingDirectory.exists())
                    {
                        File files[] = workingDirectory.listFiles();
                        int total=0;
                        File entries[] = files;
                        int length = entries.length;
                        for(int i = 0; i < length; i++)
                        {
                            File file = entries[i];
                            String name = file.getName();
                            // total counts every entry in the project home, folders included,
                            // while count only grows when a delete succeeds.
                            total++;
                            // Deleted without asking: download* or keywords_* files ending in
                            // _pos.txt, and CitationBurst* files.
                            if((name.startsWith("download") || name.startsWith("keywords_")) && name.endsWith("_pos.txt") && file.delete())
                                count++;
                            if(name.startsWith("CitationBurst") && file.delete())
                                count++;
                            // GraphML and citespace* files are only deleted after asking for each one
                            if(name.endsWith(".graphml") && JOptionPane.showConfirmDialog(null, "Do you want to delete file " + name + "?") == 0 && file.delete())
                                count++;
                            if(name.startsWith("citespace") && JOptionPane.showConfirmDialog(null, "Do you want to delete file " + name + "?") == 0 && file.delete())
                                count++;
                        }

                        // Every .txt file in the clusters subfolder is deleted without asking and
                        // adds to count but not to total; three home entries plus five cluster
                        // files would report "5 out of 3".
                        String clustersDirectory = workingDirectory.getAbsolutePath() + File.separator + "clusters";
                        File clustersDir = new File(clustersDirectory);
                        if(clustersDir.exists())
                        {
                            entries = clustersDir.listFiles();
                            length = entries.length;
                            for(int i = 0; i < length; i++)
                            {
                                File ff = entries[i];
                                if(ff.getName().endsWith(".txt"))
                                    if(ff.delete())
                                        count++;
                            }
                            
                        }
                        JOptionPane.showMessageDialog(null, count + " out of " + total + " intermediate files have been deleted.");
                    }
                }
                actionCombo.setSelectedIndex(0);
                return;
            }
            if(action.equals(remove))
            {
                removeProject(projectTitle);
                actionCombo.setSelectedIndex(0);
                return;
            }
        }
    }

    /**
     * Linear search by each project's title field, so a project stored under an outdated key is
     * still found; returns null when nothing matches or the map is empty.
     */
    private static Project projectByName(String name)
    {
        Project project = new Project();
        for(Iterator iterator = projects.keySet().iterator(); iterator.hasNext();)
        {
            project = (Project)projects.get(iterator.next());
            if(project.title.equals(name))
                return project;
        }

        return null;
    }

    /**
     * Removes only the map entry; files on disk and the saved projects file are left for the
     * caller to handle.
     */
    private static void forgetProject(String title)
    {
        try
        {
            projects.remove(title);
        }
        catch(UnsupportedOperationException e)
        {
            System.err.println("Project(1304): " + e.getMessage());
        }
    }

    public final String readProjectHome()
    {
        String pathname = projectHomeField.getText();
        try
        {
            // The text is encoded and decoded as UTF-8, so it comes back unchanged whatever the
            // platform default charset. On failure the raw field text is returned.
            pathname = new String(pathname.getBytes("UTF-8"), "UTF-8");
        }
        catch(Exception e) { }
        return pathname;
    }

    /**
     * Reads the projects file again rather than using the static map and returns the project with
     * the smallest key in sorted order, which may be "Untitled". A blank Project comes back when
     * the file is missing, cannot be read, or holds no projects.
     */
    public static Project loadFirstProject()
    {
        Project project = new Project();
        Map map = loadProjects();
        if(map == null)
            return project;
        Iterator iterator = map.keySet().iterator();
        if(iterator.hasNext())
        {
            String fn = (String)iterator.next();
            project = (Project)map.get(fn);
        }
        return project;
    }
}
