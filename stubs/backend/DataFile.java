package backend;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the backend stand-in's seed data: sections headed [name], whose first line names the
 * tab-separated columns of the rows below it.
 */
class DataFile {
	static Map<String, List<Map<String, String>>> read(String resource) {
		Map<String, List<Map<String, String>>> sections = new LinkedHashMap<>();
		try (InputStream in = DataFile.class.getResourceAsStream(resource)) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
			List<Map<String, String>> rows = null;
			String[] columns = null;
			for (String line; (line = reader.readLine()) != null;) {
				if (line.startsWith("#") || line.trim().isEmpty()) {
					continue;
				}
				if (line.startsWith("[")) {
					rows = new ArrayList<>();
					sections.put(line.substring(1, line.length() - 1), rows);
					columns = null;
				} else if (columns == null) {
					columns = line.split("\t");
				} else {
					String[] values = line.split("\t", -1);
					Map<String, String> row = new LinkedHashMap<>();
					for (int i = 0; i < columns.length; i++) {
						row.put(columns[i], i < values.length ? values[i] : "");
					}
					rows.add(row);
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException("cannot read " + resource, e);
		}
		return sections;
	}
}
