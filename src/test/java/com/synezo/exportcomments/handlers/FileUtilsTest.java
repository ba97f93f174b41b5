/*
 * Checks the FileUtils helpers against real files in a per-test temporary tree. Before every test
 * a fixture builds src with a.txt, sub/b.txt and .git/HEAD. Each test calls one group of helpers:
 * deleting, creating, copying, listing, gzip, zip and unzip on disk and in memory, reading,
 * pruning unused files, and path strings. It then reads the results back with java.nio. Steps
 * inside a test build on earlier steps; for instance, out/new/a.txt is reused across several copy
 * calls.
 */
package com.synezo.exportcomments.handlers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FileUtilsTest {

	@TempDir
	Path dir;

	/** dir/src holds a.txt, sub/b.txt and .git/HEAD */
	private String src;

	@BeforeEach
	void makeTree() throws IOException {
		// Kept as a String joined with the platform separator, because most helpers take string
		// paths.
		src = dir + File.separator + "src";
		write("src/a.txt", "a");
		write("src/sub/b.txt", "b");
		write("src/.git/HEAD", "ref");
	}

	/**
	 * Creates missing parent folders and returns the File so calls can be chained.
	 */
	private File write(String path, String content) throws IOException {
		Path file = dir.resolve(path);
		Files.createDirectories(file.getParent());
		return Files.writeString(file, content).toFile();
	}

	private String read(String path) throws IOException {
		return Files.readString(dir.resolve(path));
	}

	private boolean exists(String path) {
		return Files.exists(dir.resolve(path));
	}

	/**
	 * Paths are made relative to dir, so expected names start with src.
	 */
	private List<String> names(List<File> files) {
		return files.stream().map(f -> dir.relativize(f.toPath()).toString()).collect(Collectors.toList());
	}

	/**
	 * Sorted so the comparison does not depend on the order entries were written.
	 */
	private static List<String> entries(File zip) throws IOException {
		try (ZipFile zipFile = new ZipFile(zip)) {
			return zipFile.stream().map(ZipEntry::getName).sorted().collect(Collectors.toList());
		}
	}

	private static String gunzip(File file) throws IOException {
		try (GZIPInputStream in = new GZIPInputStream(new FileInputStream(file))) {
			return new String(in.readAllBytes());
		}
	}

	@Test
	void deletesTreesContentsAndPaths() throws IOException {
		// The contents of src go, but src itself stays.
		FileUtils.deepDeleteDirExceptRoot(src);
		assertTrue(exists("src"));
		assertEquals(0, new File(src).list().length);

		// Refills src so deepDeleteDir has a non-empty tree to remove; it must return true.
		write("src/sub/b.txt", "b");
		assertTrue(FileUtils.deepDeleteDir(src));
		assertFalse(exists("src"));

		// deepDelete is given a plain file here and a folder on the next call.
		FileUtils.deepDelete(write("c.txt", "c").getPath());
		write("d/e.txt", "e");
		FileUtils.deepDelete(dir.resolve("d").toString());
		assertFalse(exists("c.txt") || exists("d"));
	}

	@Test
	void createsFilesAndFolders() throws IOException {
		assertTrue(FileUtils.deepCreateFile(dir.resolve("x/y/z.txt").toFile()).isFile());
		FileUtils.safeMkdirs(dir.resolve("p/q").toFile());
		assertTrue(Files.isDirectory(dir.resolve("p/q")));
	}

	@Test
	void copiesFilesAppendingOrOverwriting() throws IOException {
		// out/new does not exist yet, so the call must create it.
		FileUtils.copyFileTo(src + "/a.txt", dir + "/out/new/a.txt");
		assertEquals("a", read("out/new/a.txt"));

		File b = dir.resolve("src/sub/b.txt").toFile();
		// With both flags TRUE, b is appended ("a" + "b" = "ab"). FALSE, FALSE leaves the target
		// as it was, and the two-argument form overwrites.
		FileUtils.copyFileTo(b, dir.resolve("out/new/a.txt").toFile(), Boolean.TRUE, Boolean.TRUE);
		assertEquals("ab", read("out/new/a.txt"));
		FileUtils.copyFileTo(b, dir.resolve("out/new/a.txt").toFile(), Boolean.FALSE, Boolean.FALSE);
		assertEquals("ab", read("out/new/a.txt"));
		FileUtils.copyFileTo(b, dir.resolve("out/new/a.txt").toFile());
		assertEquals("b", read("out/new/a.txt"));

		// The target is an existing folder, so the file lands inside it under its own name.
		FileUtils.copyFileTo(b, dir.resolve("out").toFile());
		assertEquals("b", read("out/b.txt"));

		// The list may mix files and folders; a folder is copied along with its contents.
		FileUtils.copyToDirectory(List.of(src + "/a.txt", src + "/sub"), dir + "/to");
		assertEquals("a", read("to/a.txt"));
		assertEquals("b", read("to/sub/b.txt"));

		FileUtils.copyFilesTo(List.of(src + "/a.txt"), dir + "/files");
		assertTrue(FileUtils.copySimpleFile(b, dir.resolve("simple/b.txt").toFile()));
		assertEquals("a", read("files/a.txt"));
		assertEquals("b", read("simple/b.txt"));
	}

	@Test
	void copiesFolderTreesSkippingVersionControl() throws IOException {
		// The plain copy leaves out .git.
		FileUtils.copyDirectoryTo(src, dir + "/copy");
		assertEquals("b", read("copy/sub/b.txt"));
		assertFalse(exists("copy/.git"));

		// Names in the list, here sub, are skipped.
		FileUtils.copyDirectoryTo(src, dir + "/without", List.of("sub"), Boolean.FALSE, Boolean.TRUE);
		assertTrue(exists("without/a.txt"));
		assertFalse(exists("without/sub"));

		FileUtils.deepCopy(src, dir + "/deep");
		assertEquals("b", read("deep/sub/b.txt"));
		assertFalse(exists("deep/.git"));

		FileUtils.copyDirectoryIntoDirectory(src, dir + "/into");
		assertEquals("a", read("into/a.txt"));
	}

	@Test
	void listsAndFindsFiles() throws IOException {
		File srcDir = new File(src);
		// The list comparison is ordered. With true, folders appear next to files; with false,
		// only files are listed.
		assertEquals(List.of("src/.git", "src/.git/HEAD", "src/a.txt", "src/sub", "src/sub/b.txt"), names(FileUtils.listFilesUnder(srcDir, true)));
		assertEquals(List.of("src/.git/HEAD", "src/a.txt", "src/sub/b.txt"), names(FileUtils.listFilesUnder(srcDir, false)));
		// The suffix filter keeps the two .txt files and drops HEAD and every folder.
		assertEquals(List.of("src/a.txt", "src/sub/b.txt"), names(FileUtils.listFilesUnder(srcDir, true, ".txt")));
		// With a null suffix, HEAD excluded by name and sub by folder, only a.txt remains; .git is
		// absent too.
		assertEquals(List.of("src/a.txt"), names(FileUtils.listFilesUnderNotExcluded(srcDir, true, null, List.of("HEAD"), List.of("sub"))));
		// A missing root throws FileNotFoundException instead of giving an empty list.
		assertThrows(FileNotFoundException.class, () -> FileUtils.listFilesUnder(new File(src, "none"), true));

		// isFileInDirectory checks direct children only, so b.txt in sub is not found.
		// searchFileByName descends, and returns null when nothing matches.
		assertTrue(FileUtils.isFileInDirectory(srcDir, "a.txt"));
		assertFalse(FileUtils.isFileInDirectory(srcDir, "b.txt"));
		assertEquals(new File(src, "sub/b.txt"), FileUtils.searchFileByName(srcDir, "b.txt"));
		assertNull(FileUtils.searchFileByName(srcDir, "none"));
	}

	@Test
	void gzipsFilesKeepingOrReplacingThem() throws IOException {
		File a = new File(src, "a.txt");
		// The one-argument form writes a.txt.gz beside the source and keeps the source.
		FileUtils.gzip(a);
		assertEquals("a", gunzip(new File(src, "a.txt.gz")));
		assertTrue(a.exists());

		File b = new File(src, "sub/b.txt");
		// The destination is given relative to the working directory.
		String relativeDest = Path.of("").toAbsolutePath().relativize(dir.resolve("gz/b.txt")).toString();
		// TRUE removes the source, and the archive is written at exactly the given path, with no
		// .gz added.
		FileUtils.gzip(b, relativeDest, Boolean.TRUE);
		assertFalse(b.exists());
		assertFalse(exists("gz/b.txt.gz"));
		assertEquals("b", gunzip(dir.resolve("gz/b.txt").toFile()));
	}

	@Test
	void zipsToDisk() throws IOException {
		// The pre/ prefix applies to the plain file a.txt, while the folder's file enters as
		// sub/b.txt.
		FileUtils.zip(List.of(src + "/sub", src + "/a.txt"), dir.toString(), "zip.zip", "pre/");
		assertEquals(List.of("pre/a.txt", "sub/b.txt"), entries(dir.resolve("zip.zip").toFile()));

		// Passing src plus a separator yields entry names relative to src.
		FileUtils.zipExport(List.of(src + "/sub", src + "/a.txt"), dir.toString(), "export.zip", src + File.separator);
		assertEquals(List.of("a.txt", "sub/b.txt"), entries(dir.resolve("export.zip").toFile()));

		// Unlike zipProject, this keeps .git.
		File made = FileUtils.makeZipFile(dir + File.separator, "made.zip", "src");
		assertEquals(List.of("src/.git/HEAD", "src/a.txt", "src/sub/b.txt"), entries(made));

		// .git is excluded and root/ is prefixed; this helper also writes the folder entry
		// root/sub/.
		File project = FileUtils.zipProject(src, dir + "/project.zip", List.of(".git"), "root/");
		assertEquals(List.of("root/a.txt", "root/sub/", "root/sub/b.txt"), entries(project));
	}

	@Test
	void zipsAndUnzipsInMemory() throws Exception {
		// Yields one Object[] {ZipEntry, byte[]} pair for each file, so the folder gives a single
		// pair.
		byte[] zipped = FileUtils.ZipFromDiskToMemory(List.of(src + "/sub"));
		List<Object[]> unzipped = FileUtils.UnZipFromMemoryToMemory(zipped);
		assertEquals(1, unzipped.size());
		assertEquals("sub/b.txt", ((ZipEntry) unzipped.get(0)[0]).getName());
		assertArrayEquals("b".getBytes(), (byte[]) unzipped.get(0)[1]);

		// Rezips the pairs to bytes, then unpacks them to disk.
		FileUtils.UnZipFromMemoryToDisk(FileUtils.ZipFromMemoryToMemory(unzipped), dir + "/memory");
		assertEquals("b", read("memory/sub/b.txt"));
	}

	@Test
	void unzipsToDiskRefusingEntriesOutsideTheTarget() throws IOException {
		// An empty exclusion list keeps .git in the archive.
		FileUtils.zipProject(src, dir + "/project.zip", List.of(), "root/");
		// The root/ argument strips that prefix, so files land directly in unzipped; the
		// two-argument call keeps root.
		FileUtils.unZip(dir + "/project.zip", dir + "/unzipped", "root/");
		assertEquals("b", read("unzipped/sub/b.txt"));
		assertEquals("ref", read("unzipped/.git/HEAD"));
		FileUtils.unZip(dir + "/project.zip", dir + "/whole");
		assertEquals("a", read("whole/root/a.txt"));

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream out = new ZipOutputStream(bytes)) {
			// The entry name climbs above any target folder. Both unzip routes must throw
			// IOException, and x must not appear in dir.
			out.putNextEntry(new ZipEntry("../x"));
			out.write('x');
		}
		Files.write(dir.resolve("evil.zip"), bytes.toByteArray());
		assertThrows(IOException.class, () -> FileUtils.unZip(dir + "/evil.zip", dir + "/target"));
		assertThrows(IOException.class, () -> FileUtils.UnZipFromMemoryToDisk(bytes.toByteArray(), dir + "/target"));
		assertFalse(exists("x"));
	}

	@Test
	void readsFiles() throws IOException {
		String path = write("lines.txt", "one\ntwo\n").getPath();
		// The byte readers must return the file unchanged. fileToLines drops terminators and adds
		// no empty last line.
		assertArrayEquals("one\ntwo\n".getBytes(), FileUtils.getBytesFromFile(new File(path)));
		assertArrayEquals("one\ntwo\n".getBytes(), FileUtils.readFileBytes(path));
		assertEquals("one\ntwo\n", FileUtils.readFile(path));
		assertEquals(List.of("one", "two"), FileUtils.fileToLines(path));
		// readFile reports a missing file as a RuntimeException.
		assertThrows(RuntimeException.class, () -> FileUtils.readFile(dir + "/none"));
	}

	@Test
	void movesOrDeletesUnusedFilesKeepingUsedOnes() throws IOException {
		String project = dir + File.separator + "project";
		List<String> used = new ArrayList<String>();
		// used holds absolute paths, and only used.png is listed.
		used.add(write("project/res/used.png", "u").getPath());
		write("project/res/old.png", "o");
		write("project/res/olddir/x.png", "x");

		// Unused files move under moved, keeping their path below the project, nested folders
		// included; res keeps only used.png.
		FileUtils.moveNotUsedFilesTo(project, List.of("res"), used, dir + "/moved");
		assertEquals("o", read("moved/res/old.png"));
		assertEquals("x", read("moved/res/olddir/x.png"));
		assertEquals(List.of("used.png"), List.of(new File(project, "res").list()));
		// a folder in the way of the moved file: the copy fails and the file stays
		write("project/res/kept.png", "k");
		// A folder at the target path makes the copy fail, so kept.png must stay in the project.
		assertTrue(new File(dir + "/moved/res/kept.png").mkdirs());
		FileUtils.moveNotUsedFilesTo(project, List.of("res"), used, dir + "/moved");
		assertEquals("k", read("project/res/kept.png"));

		write("project/res/old.png", "o");
		write("project/res/olddir/x.png", "x");
		// Selects the same files as the move but deletes them.
		FileUtils.deleteNotUsedFiles(project, List.of("res"), used);
		assertEquals(List.of("used.png"), List.of(new File(project, "res").list()));
	}

	@Test
	void helpsWithPaths() {
		// Doubled slashes collapse, backslashes become '/', and a trailing '/' is added. A file:
		// URL keeps its doubled slashes.
		assertEquals("/tmp/fu/src/", FileUtils.correctSeparators("/tmp//fu\\src"));
		assertEquals("file:///a//b/", FileUtils.correctSeparators("file:///a//b"));
		// Runs of either separator become one '/', with none added at the end.
		assertEquals("a/b/c", FileUtils.replaceFileSeparator("a\\\\b//c"));
		// A name already ending in '/' or holding a dot is unchanged, and null gives "".
		assertEquals("a/", FileUtils.addPathSeparatorIfNecessary("a/"));
		assertEquals("page.jsp", FileUtils.addPathSeparatorIfNecessary("page.jsp"));
		assertEquals("", FileUtils.addPathSeparatorIfNecessary(null));
		assertEquals("c.txt", FileUtils.grepFileName("/a/b/c.txt"));
		// Returns true for a name holding ':' and false for a dotted name.
		assertTrue(FileUtils.validateFilename("a:b"));
		assertFalse(FileUtils.validateFilename("a.b"));
		// Ends with the separator, exists, and is the same on repeated calls.
		String temp = FileUtils.getTempDir();
		assertTrue(temp.endsWith(File.separator) && new File(temp).isDirectory());
		assertEquals(temp, FileUtils.getTempDir());
	}
}
