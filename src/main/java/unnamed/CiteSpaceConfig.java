/*
 * Holds analysis settings as mutable fields and keeps them in citespace.config.json inside
 * `directory`, so `directory` must be set before load(), save() or loadFromMap() build their
 * paths. load() tries the JSON file, then the classic key=value file, then fills built-in
 * defaults, and writes JSON back through toJsonObject() and save() on the fallback paths.
 * loadFromMap() applies string values keyed like the files and saves at once. toMap() returns the
 * same settings as strings, which loadFromMap() parses back. Neither class nor methods
 * synchronize, so one instance should be loaded and changed from one thread at a time.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class CiteSpaceConfig.
 */
public final class CiteSpaceConfig {
    /**
     * The directory.
     */
    public String directory;

    /**
     * whether to use the alias list.
     */
    public boolean useAliasList;

    /**
     * whether to use the exclusion list.
     */
    public boolean exclusionList;

    /**
     * whether to export the space.
     */
    public boolean exportSpace;

    /**
     * whether to export abstracts.
     */
    public boolean exportAbstract;

    /**
     * whether to export the matrix.
     */
    public boolean exportMatrix;

    /**
     * use jdic.
     */
    private boolean jdic;

    /**
     * whether to save merged slice files.
     */
    public boolean saveMergedSliceFiles;

    /**
     * The minimum number of words in a noun phrase.
     */
    public int nounPhraseWordsMin;

    /**
     * The maximum number of words in a noun phrase.
     */
    public int nounPhraseWordsMax;

    /**
     * The burst weight.
     */
    public float burstWeight;

    /**
     * The maximum allowed size of node labels in GML files.
     */
    private int maximumGmlNodeLabelLength;

    /**
     * The author GP option.
     */
    public boolean authorGp;

    /**
     * The author ED option.
     */
    public boolean authorEd;

    /**
     * whether node degrees are weighted.
     */
    public boolean nodeDegreeWeighted;

    /**
     * whether to normalize citations.
     */
    public boolean normalizeCitations;

    /**
     * The global check.
     */
    public boolean globalCheck;

    /**
     * The maximum number of links to retain.
     */
    public float maxLinksToRetain;

    /**
     * The maximum number of links per node.
     */
    public int maxLinksPerNode;

    /**
     * The look back time.
     */
    public int lookBackTime;

    /**
     * The minimum threshold value.
     */
    public float minimumThresholdValue;

    /**
     * Whether to filter by intrinsic citations.
     */
    public boolean filterByIntrinsicCitations;

    /**
     * The percentage of nodes to label.
     */
    public float percentageNodesToLabel;

    /**
     * The link weight modification rate.
     */
    double linkWeightModificationRate;

    /**
     * The concept tree home.
     */
    private String conceptTreeHome;

    /**
     * whether to use full names for authors.
     */
    public boolean useAuthorFullname;

    /**
     * whether to use C3.
     */
    public boolean useC3;

    /**
     * The Dimensions endpoint.
     */
    public String dimensionsEndpoint;

    /**
     * The dataset description.
     */
    String description;


    /**
     * Instantiates a new cite space config.
     *
     * @param directory the directory containing the configuration file
     */
    public CiteSpaceConfig(final String directory) {
        // Only stores the path; nothing is read until load() is called.
        this.directory = directory;
    }

    /**
     * Instantiates a new cite space config.
     */
    public CiteSpaceConfig() {
    }

    /**
     * Fills the settings from citespace.config.json, else from the classic citespace.config, else
     * from built-in defaults. The classic file and the defaults are each written back as JSON, so
     * later calls take the first branch, unless an existing file could not be read; the files are
     * then left as they are.
     */
    public final void load() {
        File file;
        // Once set by a failed read, this stays true for the rest of the call, so neither later
        // branch writes JSON. For example, a corrupt JSON file plus a readable classic file loads
        // the classic values without saving, and the next load() meets the same corrupt JSON
        // again.
        boolean unreadable = false;

        file = new File(directory + File.separator + "citespace.config.json");
        if (file.exists()) {
            try {
                // Success returns before the defaults, so they never overwrite file values. A
                // failure partway through leaves the fields assigned so far set from the file.
                loadFromJsonFile(file);
                return;
            } catch (IOException | JSONException e) {
                System.err.println("Config(185): error: " + e.getMessage());
                unreadable = true;
            }
        }

        file = new File(directory + File.separator + "citespace.config");
        if (file.exists()) {
            try {
                // The classic file assigns only the keys it contains. Other fields keep what they
                // held before, which may be values set by a failed JSON read or Java's zero, false
                // and null defaults.
                loadFromClassicConfigFile(file);
                if (!unreadable) {
                    save();
                }
                return;
            } catch (IOException | NumberFormatException e) {
                System.err.println("Config(196): error: " + e.getMessage());
                unreadable = true;
            }
        }

        // useAliasList is not assigned among these defaults, so it keeps its current value: false
        // for a new instance, or whatever a failed read already set.
        exclusionList = true;

        exportSpace = false;
        exportAbstract = false;
        exportMatrix = false;

        jdic = true;
        saveMergedSliceFiles = false;

        nounPhraseWordsMin = 2;
        nounPhraseWordsMax = 4;
        burstWeight = 0.0f;
        maximumGmlNodeLabelLength = 8;

        authorGp = false;
        authorEd = false;

        nodeDegreeWeighted = true;
        normalizeCitations = false;
        globalCheck = false;
        maxLinksToRetain = 2.5f;
        maxLinksPerNode = 10;
        lookBackTime = 5;
        minimumThresholdValue = 1.0f;
        filterByIntrinsicCitations = true;
        percentageNodesToLabel = 1.0f;
        linkWeightModificationRate = 1.0E-11;
        // Built from the user.home property. With a home of /home/u on a Unix system, this gives
        // /home/u/.citespace.
        conceptTreeHome = System.getProperty("user.home") + File.separator + ".citespace";
        useAuthorFullname = true;
        useC3 = true;
        // The dimensions.url system property, when set, replaces the default endpoint.
        dimensionsEndpoint = System.getProperty("dimensions.url", "https://app.dimensions.ai/");
        description = "How did you create the dataset?";
        // Defaults are written only when no existing file failed to read, so a broken file is
        // never replaced by defaults.
        if (!unreadable) {
            save();
        }
    }

    /**
     * @return a JSONObject representation of this configuration, with keys sorted
     * @throws JSONException the JSON exception
     */
    private JSONObject toJsonObject() throws JSONException {
        // Builds the object with the same key names that loadFromJsonFile() reads, so a saved file
        // loads back.
        JSONObject jsonObject = new JSONObject();

        jsonObject.put("AliasList", useAliasList);
        jsonObject.put("ExclusionList", exclusionList);

        jsonObject.put("ExportSpace", exportSpace);
        jsonObject.put("ExportAbstract", exportAbstract);
        jsonObject.put("ExportMatrix", exportMatrix);

        jsonObject.put("JDIC", jdic);
        jsonObject.put("SaveMergedSliceFiles", saveMergedSliceFiles);

        jsonObject.put("NounPhraseWordsMin", nounPhraseWordsMin);
        jsonObject.put("NounPhraseWordsMax", nounPhraseWordsMax);
        // burstWeight is a float; loadFromJsonFile() reads it back with getDouble and narrows it
        // to float again.
        jsonObject.put("BurstWeight", burstWeight);
        jsonObject.put("MaximumGMLNodeLabelLength", maximumGmlNodeLabelLength);

        jsonObject.put("AuthorGP", authorGp);
        jsonObject.put("AuthorED", authorEd);
        jsonObject.put("NodeDegreeWeighted", nodeDegreeWeighted);
        jsonObject.put("NormalizeCitations", normalizeCitations);
        jsonObject.put("GlobalCheck", globalCheck);
        jsonObject.put("MaxLinksToRetain", maxLinksToRetain);

        jsonObject.put("MaxLinksPerNode", maxLinksPerNode);
        jsonObject.put("LookBackTime", lookBackTime);
        jsonObject.put("minimumThresholdValue", minimumThresholdValue);
        jsonObject.put("FilterByIntrinsicCitations", filterByIntrinsicCitations);
        jsonObject.put("PercentageNodesToLabel", percentageNodesToLabel);
        jsonObject.put("LinkWeightModificationRate", linkWeightModificationRate);

        // The value written comes from user.home at save time, not from the conceptTreeHome field.
        jsonObject.put("ConceptTreeHome", System.getProperty("user.home") + File.separator + ".citespace");

        jsonObject.put("UseAuthorFullname", useAuthorFullname);
        jsonObject.put("UseC3", useC3);

        // The written endpoint is this fixed string, not the dimensionsEndpoint field.
        jsonObject.put("DimensionsEndpoint", "https://app.dimensions.ai/");
        jsonObject.put("Description", description);

        // sort
        Iterator<String> i = jsonObject.keys();
        // Collects every key so that the copy below can be rebuilt in sorted order.
        List<String> list = new ArrayList<>();
        while (i.hasNext()) {
            list.add(i.next());
        }
        // String order is case-sensitive, so "minimumThresholdValue", starting with a lowercase
        // letter, sorts after every key that starts with an uppercase letter.
        Collections.sort(list);
        // A fresh object is filled in the sorted key order; the values are the same objects taken
        // from the first one.
        JSONObject js = new JSONObject();
        for (String key : list) {
            js.put(key, jsonObject.get(key));
        }
        return js;
    }

    /**
     * Reads the settings written by save(). If AliasList is absent, useAliasList keeps its
     * current value. Concept tree home and endpoint are set to fixed values instead of the file's.
     */
    private void loadFromJsonFile(final File jsonFile)
        throws IOException, JSONException {
        // The whole file is read into memory and decoded as UTF-8 before parsing.
        String jsonText = new String(Files.readAllBytes(Paths.get(jsonFile.getAbsolutePath())), StandardCharsets.UTF_8);
        JSONObject jsonObject = new JSONObject(jsonText);

        // optBoolean uses the current value when the key is absent, so older files without
        // AliasList still load.
        useAliasList = jsonObject.optBoolean("AliasList", useAliasList);
        // The get* calls throw JSONException when a key is missing or has the wrong type. load()
        // catches that, and fields set on earlier lines keep their new values.
        exclusionList = jsonObject.getBoolean("ExclusionList");
        exportSpace = jsonObject.getBoolean("ExportSpace");
        exportAbstract = jsonObject.getBoolean("ExportAbstract");
        exportMatrix = jsonObject.getBoolean("ExportMatrix");

        jdic = jsonObject.getBoolean("JDIC");
        saveMergedSliceFiles = jsonObject.getBoolean("SaveMergedSliceFiles");

        nounPhraseWordsMin = jsonObject.getInt("NounPhraseWordsMin");
        nounPhraseWordsMax = jsonObject.getInt("NounPhraseWordsMax");
        // getDouble returns a double, which the cast narrows to the float field.
        burstWeight = (float) jsonObject.getDouble("BurstWeight");
        maximumGmlNodeLabelLength = jsonObject.getInt("MaximumGMLNodeLabelLength");

        authorGp = jsonObject.getBoolean("AuthorGP");
        authorEd = jsonObject.getBoolean("AuthorED");

        nodeDegreeWeighted = jsonObject.getBoolean("NodeDegreeWeighted");
        normalizeCitations = jsonObject.getBoolean("NormalizeCitations");
        globalCheck = jsonObject.getBoolean("GlobalCheck");
        maxLinksToRetain = (float) jsonObject.getDouble("MaxLinksToRetain");
        maxLinksPerNode = jsonObject.getInt("MaxLinksPerNode");
        lookBackTime = jsonObject.getInt("LookBackTime");
        minimumThresholdValue = (float) jsonObject.getDouble("minimumThresholdValue");
        filterByIntrinsicCitations = jsonObject.getBoolean("FilterByIntrinsicCitations");

        percentageNodesToLabel = (float) jsonObject.getDouble("PercentageNodesToLabel");
        // This field is a double, so unlike the float fields it needs no cast.
        linkWeightModificationRate = jsonObject.getDouble("LinkWeightModificationRate");

        conceptTreeHome = System.getProperty("user.home") + File.separator + ".citespace";

        useAuthorFullname = jsonObject.getBoolean("UseAuthorFullname");
        useC3 = jsonObject.getBoolean("UseC3");

        dimensionsEndpoint = System.getProperty("dimensions.url", "https://app.dimensions.ai/");
        // Only Description and AliasList may be absent; every other key read with get* is
        // required.
        description = jsonObject.optString("Description", "How did you create the dataset?");
    }

    /**
     * Loads settings from the classic key=value config file.
     *
     * @param classicConfigFile the classic config file.
     * @throws IOException Signals that an I/O exception has occurred.
     */
    private void loadFromClassicConfigFile(final File classicConfigFile)
            throws IOException {
        // Reads every line as UTF-8; a decoding or read error propagates as IOException to load().
        List<String> lines = Files.readAllLines(Paths.get(classicConfigFile.toURI()), StandardCharsets.UTF_8);

        for (String line : lines) {
            // A line counts as a comment only when '#' is its first character; leading spaces are
            // not trimmed.
            if (line.startsWith("#")) {
                continue;
            }
            // Neither key nor value is trimmed, so "ExclusionList = on" matches no case. "a=b=c"
            // splits into 3 parts, and "Key=" into just ["Key"] because trailing empty strings are
            // dropped, so both lines are skipped.
            String[] kv = line.split("=");
            if (kv.length != 2) {
                continue;
            }
            String key = kv[0];
            String value = kv[1];

            // populate all settings.
            switch (key) {
                case "ExclusionList":
                    // Only the exact text "on" gives true; "true", "ON" or any other value gives
                    // false.
                    exclusionList = value.equals("on");
                    break;

                case "ExportSpace":
                    exportSpace = value.equals("on");
                    break;
                case "ExportAbstract":
                    exportAbstract = value.equals("on");
                    break;
                case "ExportMatrix":
                    exportMatrix = value.equals("on");
                    break;

                case "JDIC":
                    jdic = value.equals("on");
                    break;
                case "SaveMergedSliceFiles":
                    saveMergedSliceFiles = value.equals("on");
                    break;

                case "NounPhraseWordsMin":
                    // A non-numeric value throws NumberFormatException out of this method, leaving
                    // the fields assigned from earlier lines set.
                    nounPhraseWordsMin = Integer.parseInt(value);
                    break;
                case "NounPhraseWordsMax":
                    nounPhraseWordsMax = Integer.parseInt(value);
                    break;
                case "BurstWeight":
                    burstWeight = Float.parseFloat(value);
                    break;
                case "MaximumGMLNodeLabelLength":
                    maximumGmlNodeLabelLength = Integer.parseInt(value);
                    break;

                case "AuthorGP":
                    authorGp = value.equals("on");
                    break;
                case "AuthorED":
                    authorEd = value.equals("on");
                    break;

                case "NodeDegreeWeighted":
                    nodeDegreeWeighted = value.equals("on");
                    break;
                case "NormalizeCitations":
                    normalizeCitations = value.equals("on");
                    break;
                case "GlobalCheck":
                    globalCheck = value.equals("on");
                    break;
                case "MaxLinksToRetain":
                    maxLinksToRetain = Float.parseFloat(value);
                    break;
                case "MaxLinksPerNode":
                    maxLinksPerNode = Integer.parseInt(value);
                    break;
                case "LookBackTime":
                    lookBackTime = Integer.parseInt(value);
                    break;
                case "minimumThresholdValue":
                    minimumThresholdValue = Float.parseFloat(value);
                    break;

                case "FilterByIntrinsicCitations":
                    filterByIntrinsicCitations = value.equals("on");
                    break;

                case "PercentageNodesToLabel":
                    percentageNodesToLabel = Float.parseFloat(value);
                    break;

                case "LinkWeightModificationRate":
                    linkWeightModificationRate = Double.parseDouble(value);
                    break;

                // In the classic file this key contains spaces, unlike the JSON key
                // ConceptTreeHome.
                case "Concept Tree Home":
                    conceptTreeHome = value;
                    break;

                case "UseAuthorFullname":
                    useAuthorFullname = value.equals("on");
                    break;
                case "UseC3":
                    useC3 = value.equals("on");
                    break;

                case "AliasList":
                    useAliasList = value.equals("on");
                    break;

                case "DimensionsEndpoint":
                    dimensionsEndpoint = value;
                    break;

                case "Description":
                    description = value;
                    break;

                // Unknown keys leave every field unchanged, and a key that appears twice keeps its
                // last value.
                default:
                    // ignore unknown keys
                    break;
            }
        }
    }

    /**
     * Saves this configuration to citespace.config.json in the directory.
     */
    private void save() {
        // The whole file is replaced on each call, not merged with its current contents.
        String file = directory + File.separator + "citespace.config.json";
        try {
            JSONObject jsonObject = toJsonObject();
            // Indents by 2 spaces so the file stays readable by hand.
            String jsonText = jsonObject.toString(2);
            Files.write(Paths.get(file), jsonText.getBytes(StandardCharsets.UTF_8));
        } catch (JSONException | IOException e) {
            // Failures are only printed, so callers such as load() and loadFromMap() cannot tell
            // whether the write succeeded.
            System.err.println("Config(469): " + e.getMessage());
        }
    }

    public final String getDirectory() {
        return directory;
    }

    /**
     * Keys and values are cast to String, so any other type throws ClassCastException. A null
     * value for any key except DimensionsEndpoint, Description and the concept tree keys throws
     * NullPointerException on equals or parse.
     */
    public final void loadFromMap(Map map) {
        // populate all settings.
        Iterator keys = map.keySet().iterator();
        String key, value;
        while (keys.hasNext()) {
            key = (String) keys.next();
            value = (String) map.get(key);

            switch (key) {
                case "ExclusionList":
                    // Accepts both "on" from the classic format and "true" as produced by toMap();
                    // the match is case-sensitive, so "TRUE" gives false.
                    exclusionList = value.equals("on") || value.equals("true");
                    break;

                case "ExportSpace":
                    exportSpace = value.equals("on") || value.equals("true");
                    break;
                case "ExportAbstract":
                    exportAbstract = value.equals("on") || value.equals("true");
                    break;
                case "ExportMatrix":
                    exportMatrix = value.equals("on") || value.equals("true");
                    break;

                case "JDIC":
                    jdic = value.equals("on") || value.equals("true");
                    break;
                case "SaveMergedSliceFiles":
                    saveMergedSliceFiles = value.equals("on") || value.equals("true");
                    break;

                case "NounPhraseWordsMin":
                    // A bad number throws NumberFormatException. Keys applied before it keep their
                    // values, and save() below is not reached.
                    nounPhraseWordsMin = Integer.parseInt(value);
                    break;
                case "NounPhraseWordsMax":
                    nounPhraseWordsMax = Integer.parseInt(value);
                    break;
                case "BurstWeight":
                    burstWeight = Float.parseFloat(value);
                    break;
                case "MaximumGMLNodeLabelLength":
                    maximumGmlNodeLabelLength = Integer.parseInt(value);
                    break;

                case "AuthorGP":
                    authorGp = value.equals("on") || value.equals("true");
                    break;
                case "AuthorED":
                    authorEd = value.equals("on") || value.equals("true");
                    break;

                case "NodeDegreeWeighted":
                    nodeDegreeWeighted = value.equals("on") || value.equals("true");
                    break;
                case "NormalizeCitations":
                    normalizeCitations = value.equals("on") || value.equals("true");
                    break;
                case "GlobalCheck":
                    globalCheck = value.equals("on") || value.equals("true");
                    break;
                case "MaxLinksToRetain":
                    maxLinksToRetain = Float.parseFloat(value);
                    break;
                case "MaxLinksPerNode":
                    maxLinksPerNode = Integer.parseInt(value);
                    break;
                case "LookBackTime":
                    lookBackTime = Integer.parseInt(value);
                    break;
                case "minimumThresholdValue":
                    minimumThresholdValue = Float.parseFloat(value);
                    break;

                case "FilterByIntrinsicCitations":
                    filterByIntrinsicCitations = value.equals("on") || value.equals("true");
                    break;

                case "PercentageNodesToLabel":
                    percentageNodesToLabel = Float.parseFloat(value);
                    break;

                case "LinkWeightModificationRate":
                    linkWeightModificationRate = Double.parseDouble(value);
                    break;

                // toMap() writes ConceptTreeHome, so both spellings are accepted.
                case "Concept Tree Home":
                case "ConceptTreeHome":
                    conceptTreeHome = value;
                    break;

                case "UseAuthorFullname":
                    useAuthorFullname = value.equals("on") || value.equals("true");
                    break;
                case "UseC3":
                    useC3 = value.equals("on") || value.equals("true");
                    break;

                case "AliasList":
                    useAliasList = value.equals("on") || value.equals("true");
                    break;

                case "DimensionsEndpoint":
                    dimensionsEndpoint = value;
                    break;

                case "Description":
                    description = value;
                    break;

                default:
                    // ignore unknown keys
                    break;
            }
        }
        // Reached only when every entry parsed, so the file holds the whole update or is not
        // rewritten by this call.
        save();
    }

    /**
     * @return the settings as a sorted map of strings
     */
    public final Map toMap() {
        // The TreeMap keeps keys in sorted order. Like the JSON sort, uppercase initials come
        // before "minimumThresholdValue".
        Map map = new TreeMap();
        // Booleans become "true" or "false", which loadFromMap() accepts.
        map.put("AliasList", String.valueOf(useAliasList));
        map.put("ExclusionList", String.valueOf(exclusionList));

        map.put("ExportSpace", String.valueOf(exportSpace));
        map.put("ExportAbstract", String.valueOf(exportAbstract));
        map.put("ExportMatrix", String.valueOf(exportMatrix));

        map.put("JDIC", String.valueOf(jdic));
        map.put("SaveMergedSliceFiles", String.valueOf(saveMergedSliceFiles));

        map.put("NounPhraseWordsMin", String.valueOf(nounPhraseWordsMin));
        map.put("NounPhraseWordsMax", String.valueOf(nounPhraseWordsMax));
        // Float.toString turns 2.5f into "2.5", which Float.parseFloat in loadFromMap() reads back
        // to the same value.
        map.put("BurstWeight", String.valueOf(burstWeight));
        map.put("MaximumGMLNodeLabelLength", String.valueOf(maximumGmlNodeLabelLength));

        map.put("AuthorGP", String.valueOf(authorGp));
        map.put("AuthorED", String.valueOf(authorEd));
        map.put("NodeDegreeWeighted", String.valueOf(nodeDegreeWeighted));
        map.put("NormalizeCitations", String.valueOf(normalizeCitations));
        map.put("GlobalCheck", String.valueOf(globalCheck));

        map.put("MaxLinksToRetain", String.valueOf(maxLinksToRetain));

        map.put("MaxLinksPerNode", String.valueOf(maxLinksPerNode));
        map.put("LookBackTime", String.valueOf(lookBackTime));
        map.put("minimumThresholdValue", String.valueOf(minimumThresholdValue));

        map.put("FilterByIntrinsicCitations", String.valueOf(filterByIntrinsicCitations));

        map.put("PercentageNodesToLabel", String.valueOf(percentageNodesToLabel));
        // The default 1.0E-11 becomes "1.0E-11", which Double.parseDouble accepts, so the value
        // round-trips.
        map.put("LinkWeightModificationRate", String.valueOf(linkWeightModificationRate));

        // Like toJsonObject(), this writes the value derived from user.home, not the
        // conceptTreeHome field.
        map.put("ConceptTreeHome", System.getProperty("user.home") + File.separator + ".citespace");

        map.put("UseAuthorFullname", String.valueOf(useAuthorFullname));

        map.put("UseC3", String.valueOf(useC3));

        // The endpoint is written as this fixed string, not the dimensionsEndpoint field.
        map.put("DimensionsEndpoint", "https://app.dimensions.ai/");

        // description is null until a load or map entry sets it. TreeMap accepts a null value, and
        // loadFromMap() stores it back without calling a method on it.
        map.put("Description", description);
        return map;
    }
}
