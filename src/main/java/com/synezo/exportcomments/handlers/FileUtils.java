package com.synezo.exportcomments.handlers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;
import java.util.regex.Pattern;
import java.util.zip.Deflater;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtils {

	/**
	 * Buffer size used when copying stream data.
	 */
	private static final int BUFFER_SIZE = 16 * 1024;
	/**
	 * Null until getTempDir is first called.
	 */
	private static String tempDir;

	public static final List<String> GENERATION_FILES = new ArrayList<String>();
	public static final List<String> OLD_FILES = new ArrayList<String>();

	static {
		GENERATION_FILES.add("resources");
		GENERATION_FILES.add("review");
		GENERATION_FILES.add("test");
		GENERATION_FILES.add("annotations.json");
		GENERATION_FILES.add("index.html");
		OLD_FILES.add("scenarios.xml");
		OLD_FILES.add("variables.xml");
		OLD_FILES.add("events");
	}

	/**
	 * Delete all files in a directory and all the directory
	 * 
	 * @param completName
	 *            the complete name of the directory to delete
	 * @return true if everything is delete else false
	 */
	public static boolean deepDeleteDir(String completName) {
		// The result reflects only the final deletion of the root. A child that failed to delete
		// surfaces as that deletion failing, since a non-empty directory cannot be removed. A path
		// that does not exist returns true.
		boolean allDeleted = true;
		File dir = new File(completName);
		if (dir.exists()) {
			String content[] = dir.list();
			for (int i = 0; i < content.length; i++) {
				File file = new File(completName + "/" + content[i]);
				if (file.isDirectory()) {
					deepDeleteDir(completName + "/" + content[i]);
				} else {
					file.delete();
				}
			}
			allDeleted = dir.delete();
		}

		return allDeleted;
	}

	/**
	 * Empties the directory but keeps it. No result reports failed deletions.
	 */
	public static void deepDeleteDirExceptRoot(String completeName) {
		File dir = new File(completeName);
		if (dir.exists()) {
			String content[] = dir.list();
			for (int i = 0; i < content.length; i++) {
				File file = new File(completeName + File.separator + content[i]);
				if (file.isDirectory()) {
					deepDeleteDir(completeName + File.separator + content[i]);
				} else {
					file.delete();
				}
			}
		}
	}

	public static void deepDelete(String path) {
		File f = new File(path);

		if (f.exists()) {
			if (f.isDirectory()) {
				deepDeleteDir(f.getAbsolutePath());
			} else {
				f.delete();
			}
		}
	}

	public static File deepCreateFile(File f) throws IOException {
		File parent = f.getParentFile();
		FileUtils.safeMkdirs(parent);
		f.createNewFile();
		return f;
	}

	/**
	 * Makes up to five attempts. A failed mkdirs is accepted when the directory exists afterwards,
	 * for example if another thread or process created it in between. After the fifth failure it
	 * only prints a message and returns without throwing, so a failure shows up later when
	 * writing.
	 */
	public static void safeMkdirs(File dir) {
		int counter = 0;
		while (true) {
			if (dir.mkdirs()) {
				break;
			}
			Thread.yield();
			if (dir.exists()) {
				break;
			}
			counter++;
			if (counter == 5) {
				System.out.println("Couldn't create dir: " + dir.getAbsolutePath());
				break;
			}
		}
	}

	/**
	 * Opens a FileOutputStream, retrying up to five times if the file cannot be opened
	 * 
	 * @param dest
	 * @param append
	 * @throws FileNotFoundException
	 */
	private static FileOutputStream getSafeFileOutputStream(File dest, Boolean append) throws FileNotFoundException {
		// Up to five attempts. After the fifth, the message is printed and the last
		// FileNotFoundException is rethrown.
		int counter = 0;
		FileOutputStream fos = null;
		while (counter < 5) {
			try {
				fos = new FileOutputStream(dest, append);
				break;
			} catch (FileNotFoundException fnfe) {
				Thread.yield();
				counter++;
				if (counter == 5) {
					System.out.println("Couldn't get file: " + dest.getAbsolutePath());
					throw fnfe;
				}
			}
		}
		return fos;
	}

	public static void copyToDirectory(Collection<?> sources, String dest) throws IOException {
		for (Object source: sources) {
			copyToDirectory(source, dest);
		}
	}

	/**
	 * Only String and File sources are handled. Any other object, or a path that does not exist,
	 * is ignored. A directory is recreated under destPath with its own name: "/a/img" copied to
	 * "/b" yields "/b/img/...".
	 */
	public static void copyToDirectory(Object source, String destPath) throws IOException {

		File srcFile = null;
		if (source instanceof String) {
			srcFile = new File((String) source);
		} else if (source instanceof File) {
			srcFile = (File) source;
		}
		if (srcFile != null && srcFile.exists()) {
			if (srcFile.isDirectory()) {
				String sourcePath = srcFile.getPath();
				for (String child: srcFile.list()) {
					copyToDirectory(sourcePath + File.separator + child, destPath + File.separator + srcFile.getName());
				}
			} else {
				copyFileTo(srcFile.getPath(), destPath + File.separator + srcFile.getName());
			}
		}
	}

	public static void copyFileTo(String sourceFilePath, String destinationFilePath) throws IOException {
		copyFileTo(sourceFilePath, destinationFilePath, Boolean.FALSE, Boolean.TRUE);
	}

	public static void copyFileTo(File source, String destinationPath) throws IOException {
		copyFileTo(source, new File(destinationPath), Boolean.FALSE, Boolean.TRUE);
	}

	public static void copyFileTo(String sourceFilePath, String destinationFilePath, Boolean append, Boolean overwrite) throws IOException {
		File src = new File(sourceFilePath);
		File dest = new File(destinationFilePath);
		copyFileTo(src, dest, append, overwrite);
	}

	public static void copyFilesTo(Collection<String> srcFiles, String destDir) throws IOException {
		for (String src: srcFiles) {
			File origin = new File(src);
			copyFileTo(origin, new File(destDir + File.separator + origin.getName()), Boolean.FALSE, Boolean.TRUE);
		}
	}

	public static void copyFilesTo(List<File> srcFiles, File dest, Boolean append, Boolean overwrite) throws IOException {
		for (File src: srcFiles) {
			copyFileTo(src, dest, append, overwrite);
		}
	}

	/**
	 * Copies a file to a given file or directory, keeping the original file name when the destination is a directory
	 * 
	 * @param src
	 *            the file to copy
	 * @param dest
	 *            the destination file or directory
	 */
	public static void copyFileTo(File src, File dest) throws IOException {
		copyFileTo(src, dest, Boolean.FALSE, Boolean.TRUE);
	}

	public static void copyFileTo(File src, File dest, Boolean append, Boolean overwrite) throws IOException {
		// ==================================================================
		// If the files are the same it return
		// ==================================================================
		if (!src.exists() || src.getAbsolutePath().equals(dest.getAbsolutePath())) {
			// A missing source, or a destination with the same absolute path, makes this a no-op.
			return;
		}
		if (!dest.exists()) {
			// ==================================================================
			// If there is no existing file or dir, we will create one
			// ==================================================================
			FileUtils.safeMkdirs(dest.getParentFile());
			// A missing destination is always treated as a file path. Its parent directories are
			// created first.
			dest.createNewFile();
		} else {
			// ==================================================================
			// The dest exists
			// ==================================================================
			if (dest.isDirectory()) {
				// ==================================================================
				// If it a directory and it exists, will the update the dest file
				// ==================================================================
				dest = new File(dest.getPath() + File.separator + src.getName());
				dest.createNewFile();
			} else if (dest.exists() && !overwrite) {
				// With overwrite false, an existing destination file is left untouched.
				return;
			}
		}
		FileChannel in = null;
		FileChannel out = null;
		try {
			in = new FileInputStream(src).getChannel();
			// With append true, the bytes go after the existing content. Otherwise the file is
			// truncated first.
			out = getSafeFileOutputStream(dest, append).getChannel();
			in.transferTo(0, in.size(), out);
		} finally {
			if (in != null) {
				in.close();
			}

			if (out != null) {
				out.close();
			}
		}
	}

	/**
	 * Mirrors the source tree. Each file is copied to the same relative path under destinationPath
	 * and created there as a file by copyFileTo.
	 */
	public static void copyDirectoryIntoDirectory(String sourcePath, String destinationPath) throws IOException {
		File source = new File(sourcePath);
		if (source.isDirectory()) {
			String[] files = source.list();
			for (int i = 0; i < files.length; i++) {
				FileUtils.copyDirectoryIntoDirectory(sourcePath + File.separator + files[i], destinationPath + File.separator + files[i]);
			}
		} else {
			FileUtils.copyFileTo(source, destinationPath);
		}
	}

	/**
	 * Copy a directory and all files in this directory
	 * 
	 * @param sourcePath
	 *            The source directory to copy
	 * @param destinationPath
	 *            The destination of the directory and files
	 * @throws IOException
	 */
	public static void copyDirectoryTo(String sourcePath, String destinationPath) throws IOException {
		copyDirectoryTo(sourcePath, destinationPath, new ArrayList<String>(), Boolean.FALSE, Boolean.TRUE);
	}

	/**
	 * Copy a directory and all files in this directory
	 * 
	 * @param sourcePath
	 *            The source directory to copy
	 * @param destinationPath
	 *            The destination of the directory and files
	 * @throws IOException
	 */
	public static void copyDirectoryTo(String sourcePath, String destinationPath, Boolean append, Boolean overwrite) throws IOException {
		copyDirectoryTo(sourcePath, destinationPath, new ArrayList<String>(), append, overwrite);
	}

	/**
	 * Copy a directory and all files in this directory
	 * 
	 * @param sourcePath
	 *            The source directory to copy
	 * @param destinationPath
	 *            The destination of the directory and files
	 * @param excludedFiles
	 *            A list of the name of the files to exclude on the copy process
	 * @throws IOException
	 */
	public static void copyDirectoryTo(String sourcePath, String destinationPath, Collection<String> excludedFiles, Boolean append, Boolean overwrite) throws IOException {
		File src = new File(sourcePath);
		File dest = new File(destinationPath);
		// Names matched by isNotExcluded's pattern are skipped together with their contents. So is
		// any name in excludedFiles, at any depth.
		if (!src.exists() || src.getAbsolutePath().equals(dest.getAbsolutePath()) || !isNotExcluded(sourcePath) || excludedFiles.contains(src.getName())) {
			return;
		}

		if (!dest.exists()) {
			if (dest.isDirectory()) {
				FileUtils.safeMkdirs(dest);
			} else {
				// The destination's parent is cut at the last "/" after separators are normalized,
				// so destinationPath must contain at least one separator.
				String correctedDestinationPath = FileUtils.replaceFileSeparator(destinationPath);
				FileUtils.safeMkdirs(new File(correctedDestinationPath.substring(0, correctedDestinationPath.lastIndexOf("/"))));
			}
		}
		if (src.isDirectory()) {
			String[] files = src.list();
			if (files == null) {
				throw new IOException("Error listing the files on the directory: " + src);
			}
			for (String file: files) {
				copyDirectoryTo(sourcePath + File.separator + file, destinationPath + File.separator + file, excludedFiles, append, overwrite);
			}
		} else {
			copyFileTo(src, dest, append, overwrite);
		}
	}

	/**
	 * 
	 * @param src
	 * @param addDirectory
	 *            - add the directory
	 * @return The content of the folder in a recursive way
	 * @throws FileNotFoundException
	 */
	public static List<File> listFilesUnder(File src, boolean addDirectory) throws FileNotFoundException {
		// An empty extension list means no filter, so every file is listed, and directories too
		// when addDirectory is true.
		return listFilesUnder(src, addDirectory, new ArrayList<String>());
	}

	/**
	 * 
	 * @param src
	 * @param addDirectory
	 *            - add the directory
	 * @param fileExtension
	 * @return The content of the folder in a recursive way using a filter by extension
	 * @throws FileNotFoundException
	 */
	public static List<File> listFilesUnder(File src, boolean addDirectory, String fileExtension) throws FileNotFoundException {
		validateDirectory(src);
		List<File> result = getFilesUnderNoSort(src, addDirectory, Arrays.asList(fileExtension), null, null);
		// Sorting happens once over the whole recursive result, in File's natural order, which
		// compares path names.
		Collections.sort(result);
		return result;
	}

	/**
	 * 
	 * @param src
	 * @param addDirectory
	 *            - add the directory
	 * @param fileExtensions
	 * @return The content of the folder in a recursive way using filter by extension
	 * @throws FileNotFoundException
	 */
	public static List<File> listFilesUnder(File src, boolean addDirectory, List<String> fileExtensions) throws FileNotFoundException {
		validateDirectory(src);
		List<File> result = getFilesUnderNoSort(src, addDirectory, fileExtensions, null, null);
		Collections.sort(result);
		return result;
	}

	/**
	 * 
	 * @param src
	 * @param addDirectory
	 *            - add the directory
	 * @param includeExtensions
	 *            - files that will be included stored a list of extensions
	 * @param excludeExtensions
	 *            - files that will be excluded stored a list of extensions
	 * @param excludeFolders
	 *            - stores a list of folders that will be excluded
	 * @return The content of the folder in a recursive way using filter by extension and folder name
	 * @throws FileNotFoundException
	 */
	public static List<File> listFilesUnderNotExcluded(File src, boolean addDirectory, List<String> includeExtensions, List<String> excludeExtensions, List<String> excludeFolders)
			throws FileNotFoundException {
		validateDirectory(src);
		List<File> result = getFilesUnderNoSort(src, addDirectory, includeExtensions, excludeExtensions, excludeFolders);
		Collections.sort(result);
		return result;
	}

	/**
	 * 
	 * @param src
	 * @param addDirectory
	 *            - add the directory
	 * @param includeExtensions
	 *            - files that will be included stored a list of extensions
	 * @param excludeExtensions
	 *            - files that will be excluded stored a list of extensions
	 * @param excludeFolders
	 *            - stores a list of folders that will be excluded
	 * @return The content of the folder in a recursive way using filter by extension and folder name
	 * @throws FileNotFoundException
	 */
	private static List<File> getFilesUnderNoSort(File src, boolean addDirectory, List<String> includeExtensions, List<String> excludeExtensions, List<String> excludeFolders)
			throws FileNotFoundException {
		List<File> result = new ArrayList<File>();
		Boolean hasIncludeFilter = includeExtensions != null && !includeExtensions.isEmpty();
		Boolean hasExcludeFilter = excludeExtensions != null && !excludeExtensions.isEmpty();
		for (File file: src.listFiles()) {
			if (file.isFile()) {
				// A file passes the include filter when its name ends with any listed string.
				// Matching is plain endsWith, so ".xml" is stricter than "xml", which also matches
				// "foo_xml".
				Boolean includeFile = true;
				if (hasIncludeFilter) {
					for (String fileExtension: includeExtensions) {
						if (file.getName().endsWith(fileExtension)) {
							includeFile = true;
							break;
						} else {
							includeFile = false;
						}
					}
				}

				// The exclude filter runs after the include filter and wins over it. A name ending
				// with an excluded string is dropped even if it was included.
				if (hasExcludeFilter) {
					for (String fileExtension: excludeExtensions) {
						if (file.getName().endsWith(fileExtension)) {
							includeFile = false;
							break;
						}
					}
				}

				if (includeFile) {
					result.add(file);
				}
			} else {
				Boolean includeFolder = true;
				// Excluded folders are matched by exact name at any depth and are not descended
				// into, so nothing beneath them is listed.
				if (excludeFolders != null && !excludeFolders.isEmpty()) {
					for (String folderName: excludeFolders) {
						if (file.getName().equals(folderName)) {
							includeFolder = false;
							break;
						}
					}
				}
				if (includeFolder) {
					if (addDirectory && !hasIncludeFilter && !hasExcludeFilter) {
						// ==================================================================
						// we only want to add the folder if there is no extensions
						// to filter since the folder is not a file
						// ==================================================================
						result.add(file);
					}
					// Directories that are not excluded are always descended, even when they are
					// not added themselves.
					List<File> deeperList = getFilesUnderNoSort(file, addDirectory, includeExtensions, excludeExtensions, excludeFolders);
					result.addAll(deeperList);
				}
			}
		}
		return result;
	}

	/**
	 * Directory is valid if it exists, does not represent a file, and can be read.
	 */
	private static void validateDirectory(File aDirectory) throws FileNotFoundException {
		if (aDirectory == null) {
			throw new IllegalArgumentException("Directory should not be null.");
		}
		if (!aDirectory.exists()) {
			throw new FileNotFoundException("Directory does not exist: " + aDirectory);
		}
		if (!aDirectory.isDirectory()) {
			throw new IllegalArgumentException("Is not a directory: " + aDirectory);
		}
		if (!aDirectory.canRead()) {
			throw new IllegalArgumentException("Directory cannot be read: " + aDirectory);
		}
	}

	/**
	 * Exact name match among direct children only. A missing directory gives an
	 * IllegalArgumentException.
	 */
	public static boolean isFileInDirectory(File folder, String fileName) {
		boolean found = false;
		try {
			validateDirectory(folder);
			final String files[] = folder.list();
			for (int i = 0; i < files.length; i++) {
				if (files[i].equals(fileName)) {
					found = true;
					break;
				}
			}
		} catch (FileNotFoundException e) {
			throw new IllegalArgumentException("Directory does not exist: " + folder);
		}

		return found;
	}
	/**
	 * Compress a file
	 * 
	 * @param file
	 *            the file to compress
	 * @throws ZipException
	 *             We are using GZIP to compress the file. If an error occurs during process throw an exception. Also if
	 *             you pass an directory an exception will be thrown
	 */

	public static void gzip(File file) throws ZipException, IOException {
		gzip(file, file.getAbsolutePath(), Boolean.FALSE);
	}

	/**
	 * Each file is compressed next to itself, with the same naming rules as the single-file gzip.
	 */
	public static void gzip(List<File> files, Boolean replace) throws ZipException, IOException {
		for (File file: files) {
			gzip(file, file.getAbsolutePath(), replace);
		}
	}

	/**
	 * Compress a file
	 * 
	 * @param file
	 *            the file to compress
	 * @param dest
	 *            The destination path without .gz
	 * @throws ZipException
	 *             We are using GZIP to compress the file. If an error occurs during process throw an exception. Also if
	 *             you pass an directory an exception will be thrown
	 */

	public static void gzip(File file, String dest, Boolean replace) throws ZipException, IOException {
		if (file.exists()) {
			int len;
			FileInputStream in = null;
			GZIPOutputStream out = null;
			try {
				in = new FileInputStream(file);
				// The suffix is added only when missing, so dest "a.txt" becomes "a.txt.gz".
				if (!dest.endsWith(".gz")) {
					dest += ".gz";
				}
				File output = new File(dest);
				// If that file already exists, a second suffix is added, giving "a.txt.gz.gz". An
				// existing archive is never written over.
				if (output.exists()) {
					dest += ".gz";
				}
				output = FileUtils.deepCreateFile(new File(dest));
				out = new GZIPOutputStream(new FileOutputStream(output));
				final byte[] buf = new byte[1024];
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
				in.close();
				in = null;
				// finish writes the gzip trailer before close. The streams are set to null so the
				// finally block does not close them again.
				out.finish();
				out.close();
				out = null;

				if (replace) {
					FileUtils.deepDelete(file.getAbsolutePath());
					// With replace, the source is deleted and the last three characters are cut
					// from the output name. "a.txt.gz" is renamed to "a.txt", so the compressed
					// data takes the original name. A doubled suffix "a.txt.gz.gz" becomes
					// "a.txt.gz".
					output.renameTo(new File(output.getAbsolutePath().substring(0, output.getAbsolutePath().length() - 3)));
				}
			} catch (IOException e) {
				// Any IOException in the body is rethrown as a ZipException carrying only the
				// message. The original cause is not attached.
				throw new ZipException(e.getMessage());
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (final IOException ex) {
						throw ex;
					}
				}
				if (out != null) {
					try {
						out.close();
					} catch (final IOException ex) {
						throw ex;
					}
				}
			}
		}
	}

	/**
	 * Zips the files into destinationPath/zipFileName
	 * 
	 * @param filesToZip
	 *            List of String with the files and dirs to be zipped
	 * @param destinationPath
	 *            Where to leave your zip file
	 * @param zipFileName
	 *            The zip file name
	 */
	public static void zip(List<String> filesToZip, String destinationPath, String zipFileName) throws IOException {
		zip(filesToZip, destinationPath, zipFileName, "");
	}

	/**
	 * Zips the files into destinationPath/zipFileName
	 * 
	 * @param filesToZip
	 *            List of String with the files and dirs to be zipped
	 * @param destinationPath
	 *            Where to leave your zip file
	 * @param zipFileName
	 *            The zip file name
	 * @param entryPrefix
	 *            Prefix added to the entries of single files
	 */
	public static void zip(List<String> filesToZip, String destinationPath, String zipFileName, String entryPrefix) throws IOException {
		ZipOutputStream out = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destinationPath + File.separator + zipFileName);
			out = new ZipOutputStream(fos);
			out.setLevel(Deflater.DEFAULT_COMPRESSION);

			byte[] readBuffer = new byte[BUFFER_SIZE];
			int bytesIn = 0;
			for (String dirPath: filesToZip) {
				File f = new File(dirPath);
				// Each listed path is stored relative to its own parent, so its name becomes the
				// first component of its entries.
				String prefixToRemove = getPrefixToRemove(f.getPath());
				if (f.isDirectory()) {
					zipDir(dirPath, out, prefixToRemove);
				} else {
					fis = new FileInputStream(f);
					String entryPath = removePrefix(f.getPath(), prefixToRemove);
					// entryPrefix is applied only to single files. Contents of directories go
					// through zipDir without it.
					ZipEntry anEntry = new ZipEntry(entryPrefix + entryPath);
					out.putNextEntry(anEntry);

					while ((bytesIn = fis.read(readBuffer)) != -1) {
						out.write(readBuffer, 0, bytesIn);
					}
					out.flush();
					out.closeEntry();
					fis.close();
				}
			}
			out.close();
			fos.close();
		} catch (IOException e) {
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}

			if (fis != null) {
				fis.close();
			}

			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * This will generate a zip file and return it
	 * 
	 * @param tempFolder
	 * @param name
	 * @param zipRootFolder
	 * @return the zip file, or null if an error occurs
	 * @throws IOException
	 */
	public static File makeZipFile(String tempFolder, String name, String zipRootFolder) throws IOException {
		try {
			// tempFolder is joined to name and zipRootFolder with no separator, so it must end
			// with one.
			File zipfile = new File(tempFolder + name);
			// Any earlier file of that name is removed first. On IOException the trace is printed
			// and null is returned instead of throwing.
			zipfile.delete();
			zipfile.createNewFile();
			List<String> files = new ArrayList<String>();
			File dir = new File(tempFolder + zipRootFolder);
			files.add(dir.getPath());
			FileUtils.zip(files, tempFolder, zipfile.getName());
			return zipfile;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Zips the files, removing prefixToRemove from the path of each entry
	 * 
	 * @param filesToZip
	 * @param destinationPath
	 * @param zipFileName
	 * @param prefixToRemove
	 * @throws IOException
	 */
	public static void zipExport(List<String> filesToZip, String destinationPath, String zipFileName, String prefixToRemove) throws IOException {
		ZipOutputStream out = null;
		FileInputStream fis = null;
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(destinationPath + File.separator + zipFileName);
			out = new ZipOutputStream(fos);
			out.setLevel(Deflater.DEFAULT_COMPRESSION);
			byte[] readBuffer = new byte[BUFFER_SIZE];
			int bytesIn = 0;
			// Here the caller's prefix is removed from every entry, for files and directory
			// contents alike, so every path must start with it.
			for (String dirPath: filesToZip) {
				File f = new File(dirPath);
				if (f.isDirectory()) {
					zipDir(dirPath, out, prefixToRemove);
				} else {
					fis = new FileInputStream(f);
					String entryPath = removePrefix(f.getPath(), prefixToRemove);
					ZipEntry anEntry = new ZipEntry(entryPath);
					out.putNextEntry(anEntry);
					while ((bytesIn = fis.read(readBuffer)) != -1) {
						out.write(readBuffer, 0, bytesIn);
					}
					out.flush();
					out.closeEntry();
					fis.close();
				}
			}

			out.close();
			fos.close();
		} catch (IOException e) {
			throw e;
		} finally {
			if (out != null) {
				out.close();
			}

			if (fos != null) {
				fos.close();
			}

			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * Zips the contents of a project directory
	 * 
	 * @param src
	 *            The source directory to zip
	 * @param dest
	 *            The destination file name
	 * @param excludes
	 *            Names of top-level entries to skip
	 * @return the zip file
	 * @throws IOException
	 */
	public static File zipProject(String src, String dest, Collection<String> excludes) throws IOException {
		return zipProject(src, dest, excludes, "");
	}

	public static File zipProject(String src, String dest, final Collection<String> excludes, String entriesPrefix) throws IOException {
		File output = null;
		File project = new File(src);
		if (!project.isDirectory()) {
			throw new IllegalArgumentException("project path is not a directory");
		}
		if (project.canRead()) {
			ZipOutputStream out = null;
			try {
				// dest is the full path of the zip file itself, not a directory.
				out = new ZipOutputStream(new FileOutputStream(dest));
				ByteBuffer buffer = ByteBuffer.allocate(BUFFER_SIZE);
				zipDirProject(src, out, buffer, entriesPrefix, excludes);
				output = new File(dest);
			} finally {
				if (out != null) {
					out.close();
				}
			}
			return output;
		}
		throw new IllegalArgumentException("project path cannot be read");
	}

	/**
	 * Recursively zips the contents of a directory, adding an entry for every folder. The excludes only apply to the
	 * first level.
	 * 
	 * @param src
	 *            The directory to be zipped
	 * @param out
	 *            The ZipOutputStream output
	 * @param buffer
	 *            Buffer used to read the files
	 * @param entryPrefix
	 *            Prefix for the entry names
	 * @param excludes
	 *            Names to skip
	 * @throws IOException
	 */
	private static void zipDirProject(String src, ZipOutputStream out, ByteBuffer buffer, String entryPrefix, Collection<String> excludes) throws IOException {
		File zipSource = new File(src);
		for (String name: zipSource.list()) {
			if (!excludes.contains(name)) {
				File file = new File(zipSource, name);
				if (file.isDirectory()) {
					// Unlike zipDir, every directory gets its own entry ending in "/". Names are
					// joined with "/" regardless of platform.
					String dirEntryName = entryPrefix + name + "/";
					out.putNextEntry(new ZipEntry(dirEntryName));
					// An empty exclude list is passed down, so excludes apply only to top-level
					// names.
					zipDirProject(file.getPath(), out, buffer, dirEntryName, new ArrayList<String>());

				} else {
					out.putNextEntry(new ZipEntry(entryPrefix + name));
					FileChannel in = null;
					try {
						in = new FileInputStream(file).getChannel();
						int length;
						while ((length = in.read(buffer)) != -1) {
							// One buffer serves every file. Flip and then clear reset it so each
							// read starts at position 0, which is why array() is written from
							// offset 0 for length bytes.
							buffer.flip();
							out.write(buffer.array(), 0, length);
							buffer.clear();
						}
					} finally {
						if (in != null) {
							in.close();
						}
					}

				}
				// Reached for both directories and files, so every putNextEntry above is closed.
				out.closeEntry();
			}
		}
	}

	/**
	 * Zips all files
	 * 
	 * @param filesToZip
	 * @return the zipped data
	 * @throws IOException
	 */
	public static byte[] ZipFromDiskToMemory(List<String> filesToZip) throws IOException {
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(result);
		out.setLevel(Deflater.DEFAULT_COMPRESSION);
		for (String dirPath: filesToZip) {
			File file = new File(dirPath);
			String prefixToRemove = getPrefixToRemove(file.getPath());
			// zipDir lists every path it is given, so each path here must be a directory.
			zipDir(dirPath, out, prefixToRemove);
		}

		// Closing a ByteArrayOutputStream has no effect, so the zip stream can still write its
		// closing records into result on the next line. toByteArray must follow out.close() for
		// the archive to be complete.
		result.close();
		out.close();
		return result.toByteArray();
	}

	/**
	 * Returns the path up to and including its last separator, so each stored item keeps its own
	 * name as the first component. Example: "/tmp/out/site" gives "/tmp/out/", and
	 * "/tmp/out/site/index.html" is stored as "site/index.html". With no separator the prefix is
	 * empty.
	 */
	private static String getPrefixToRemove(String dirPath) {
		int i = dirPath.lastIndexOf(File.separator);
		return dirPath.substring(0, i + 1);
	}

	/**
	 * Each element holds a ZipEntry at index 0 and that entry's bytes at index 1, the same shape
	 * UnZipFromMemoryToMemory returns.
	 */
	public static byte[] ZipFromMemoryToMemory(List<Object[]> filesToZip) throws IOException {
		int bytesIn = 0;
		byte[] readBuffer = new byte[BUFFER_SIZE];
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(result);
		for (Object[] element: filesToZip) {
			out.putNextEntry((ZipEntry) element[0]);
			ByteArrayInputStream bis = new ByteArrayInputStream((byte[]) element[1]);
			while ((bytesIn = bis.read(readBuffer)) != -1) {
				out.write(readBuffer, 0, bytesIn);
			}
			bis.close();
		}

		// The archive is finished by close before its bytes are taken.
		out.close();
		result.close();
		return result.toByteArray();
	}

	/**
	 * This function will search for all files within a directory and zip then. The function will create all folders no matters
	 * that a folder is empty
	 * 
	 * @param dir2zip
	 *            The directory to be zipped
	 * @param zos
	 *            The ZipOutputStream output
	 * @throws IOException
	 */
	private static void zipDir(String dir2zip, ZipOutputStream zos, String prefixToRemove) throws IOException {
		File zipDirFile = new File(dir2zip);
		String[] dirList = zipDirFile.list();
		byte[] readBuffer = new byte[BUFFER_SIZE];
		int bytesIn = 0;
		for (int i = 0; i < dirList.length; i++) {
			File f = new File(zipDirFile, dirList[i]);
			if (!f.isDirectory()) {
				FileInputStream fis = new FileInputStream(f);
				// Entry names come from File.getPath, so they carry the platform separator.
				String entryPath = removePrefix(f.getPath(), prefixToRemove);
				ZipEntry anEntry = new ZipEntry(entryPath);
				zos.putNextEntry(anEntry);
				while ((bytesIn = fis.read(readBuffer)) != -1) {
					zos.write(readBuffer, 0, bytesIn);
				}
				zos.flush();
				zos.closeEntry();
				fis.close();
			} else {
				String filePath = f.getPath();
				zipDir(filePath, zos, prefixToRemove);
			}
		}

		// This is to include empty folder
		if (dirList.length == 0) {
			// Only an empty directory gets its own entry, named with a trailing "/". A non-empty
			// directory appears only through the entries of its files.
			String entryPath = removePrefix(zipDirFile.getPath(), prefixToRemove);
			ZipEntry anEntry = new ZipEntry(entryPath + "/");
			zos.putNextEntry(anEntry);
			zos.closeEntry();
		}
	}

	/**
	 * Cuts prefix.length() characters without checking that path starts with prefix. Callers pass
	 * a prefix taken from an ancestor of path.
	 */
	private static String removePrefix(String path, String prefix) {
		return path.substring(prefix.length(), path.length());
	}

	/**
	 * Returns true when file, after canonical resolution, is the folder or lies below it.
	 */
	private static boolean isInsideFolder(File folder, File file) throws IOException {
		String base = folder.getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base += File.separator;
		}
		String target = file.getCanonicalPath();
		// The separator appended to the base keeps a sibling such as "/data/out2/x" from passing
		// as inside "/data/out". The second test accepts the folder itself: target "/data/out"
		// plus separator equals base "/data/out/". Canonical paths resolve ".." first, so an entry
		// "../x" lands outside and fails.
		return target.startsWith(base) || (target + File.separator).equals(base);
	}

	/**
	 * Extracts all files contained within a zipped byte array into memory
	 * 
	 * @param zipedData
	 *            Byte array with ziped data
	 * @return A List of Object[]. [0] = zipedEntry [1] = byte[] of the file
	 * @throws ZipException
	 * @throws IOException
	 */
	public static List<Object[]> UnZipFromMemoryToMemory(final byte[] zipedData) throws Exception {
		// Returns {ZipEntry, byte[]} pairs in archive order. Directory entries come back with an
		// empty byte array.
		ZipEntry entry;
		List<Object[]> result = new Vector<Object[]>();
		ByteArrayOutputStream bos = null;
		final byte[] data = new byte[BUFFER_SIZE];
		final ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(zipedData));
		while ((entry = zis.getNextEntry()) != null) {
			int count;
			bos = new ByteArrayOutputStream();
			while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
				bos.write(data, 0, count);
			}
			Object[] tupla = new Object[] { entry, bos.toByteArray() };
			result.add(tupla);
		}
		zis.close();

		if (bos != null) {
			bos.close();
		}
		return result;
	}

	public static void UnZipFromMemoryToDisk(final byte[] zipedFile, final String destinationFolder) throws IOException {
		ZipEntry entry;
		BufferedOutputStream dest = null;
		final byte[] data = new byte[BUFFER_SIZE];
		final ByteArrayInputStream in = new ByteArrayInputStream(zipedFile);
		final ZipInputStream zis = new ZipInputStream(in);
		while ((entry = zis.getNextEntry()) != null) {
			int count;
			final File entryFile = new File(destinationFolder + File.separator + entry.getName());
			// Each entry name is checked before anything is written for it. A name that resolves
			// outside destinationFolder stops the whole extraction with an IOException. Entries
			// written before it stay on disk.
			if (!isInsideFolder(new File(destinationFolder + File.separator), entryFile)) {
				zis.close();
				throw new IOException("Entry is outside of the target folder: " + entry.getName());
			}
			if (entry.isDirectory()) {
				FileUtils.safeMkdirs(entryFile);
			} else {
				final File parent = entryFile.getParentFile();
				FileUtils.safeMkdirs(parent);
				final FileOutputStream fos = new FileOutputStream(entryFile);
				dest = new BufferedOutputStream(fos, BUFFER_SIZE);
				while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
					dest.write(data, 0, count);
				}
				dest.flush();
				dest.close();
			}
		}
		zis.close();
	}

	/**
	 * This function will unzip zipFilePath and put all information in a destination folder having the root folder as a prefix
	 * to remove
	 * 
	 * @param zipFilePath
	 *            The zip file path
	 * @param destinationFolder
	 *            The destination folder where you want to save the files
	 * @param prefixToRemove
	 *            Search and remove this value from all resources inside the zip file
	 * @throws IOException
	 */
	public static void unZip(String zipFilePath, String destinationFolder, String prefixToRemove) throws IOException {
		BufferedOutputStream dest = null;
		FileOutputStream fos = null;
		BufferedInputStream is = null;
		File zipFilefile = new File(zipFilePath);
		int prefixLength = prefixToRemove.length();
		ZipFile zipfile = new ZipFile(zipFilefile, ZipFile.OPEN_READ);

		Enumeration<? extends ZipEntry> e = zipfile.entries();
		try {
			while (e.hasMoreElements()) {
				ZipEntry entry = e.nextElement();
				is = new BufferedInputStream(zipfile.getInputStream(entry));
				byte[] data = new byte[BUFFER_SIZE];
				int count;
				String entryPath = destinationFolder + File.separator;

				// The prefix is stripped only when it is non-empty and the entry name starts with
				// it. Example: prefix "site/" turns "site/css/a.css" into "css/a.css", while
				// "other/b.txt" keeps its full name.
				if (prefixLength > 0 && entry.getName().startsWith(prefixToRemove)) {
					entryPath += entry.getName().substring(prefixLength);
				} else {
					entryPath += entry.getName();
				}
				// Backslashes in entry names are mapped to the platform separator here, before the
				// containment check and before parent directories are created.
				entryPath = entryPath.replace("\\", File.separator);
				File entryFile = new File(entryPath);
				// The check runs on the path after prefix removal and separator conversion, so the
				// tested path is the one actually written.
				if (!isInsideFolder(new File(destinationFolder + File.separator), entryFile)) {
					throw new IOException("Entry is outside of the target folder: " + entry.getName());
				}
				if (!entry.isDirectory()) {
					File parent = entryFile.getParentFile();
					FileUtils.safeMkdirs(parent);
					try {
						fos = new FileOutputStream(entryFile);
					} catch (FileNotFoundException ex) {
						// An entry whose output file cannot be opened is skipped, and extraction
						// continues with the next entry.
						continue;
					}
					dest = new BufferedOutputStream(fos, BUFFER_SIZE);
					while ((count = is.read(data, 0, BUFFER_SIZE)) != -1) {
						dest.write(data, 0, count);
					}
					dest.flush();
				} else {
					FileUtils.safeMkdirs(entryFile);
				}
				is.close();
				if (dest != null) {
					dest.close();
				}
				if (fos != null) {
					fos.close();
				}
			}
		} catch (IOException e2) {
			throw e2;
		} finally {
			// ==================================================================
			// Assure to close all streams
			// ==================================================================
			zipfile.close();
			if (is != null) {
				is.close();
			}
			if (dest != null) {
				dest.close();
			}
			if (fos != null) {
				fos.close();
			}
		}

	}

	/**
	 * Unzip the zip file
	 * 
	 * @param zipFilePath
	 *            File path
	 * @param destinationFolder
	 *            the output destination folder
	 * @throws IOException
	 */
	public static void unZip(String zipFilePath, String destinationFolder) throws IOException {
		unZip(zipFilePath, destinationFolder, "");
	}

	/**
	 * Copies a file as the filename passed by parameter
	 * 
	 * @param source
	 *            the file to copy
	 * @param newName
	 *            the new name for the file
	 * @param destination
	 *            the complete name of directory where copy file
	 * @deprecated
	 */
	@Deprecated
	public static void copyFileAs(File source, String newName, String destination) throws IOException {
		copyFileTo(source, destination + File.separator + newName);
	}

	/**
	 * Catch the name of the file through the complete path of the file.
	 * 
	 * @param pathFileName
	 * @return the filename
	 */
	public static String grepFileName(String pathFileName) {
		// Splits only on File.separatorChar. "dir/a.txt" gives "a.txt" on Unix but the whole
		// string on Windows. With no separator, the whole string is returned.
		int size = pathFileName.length();
		int i = 0;
		for (i = size - 1; i >= 0 && pathFileName.toCharArray()[i] != File.separatorChar; i--);
		return pathFileName.substring(i + 1, size);
	}

	/**
	 * Copies a file through file channels
	 * @param source
	 * @param dest
	 * @return false if an IOException occurs while copying, true otherwise
	 * @throws IOException
	 */
	public static boolean copySimpleFile(File source, File dest) throws IOException {

		// Any IOException, including failure to open the source, yields false. The destination is
		// overwritten, not appended to. The close calls in finally can still throw.
		FileChannel in = null, out = null;
		try {
			in = new FileInputStream(source).getChannel();
			if (!dest.exists()) {
				FileUtils.safeMkdirs(dest.getParentFile());
				dest.createNewFile();
			}
			out = new FileOutputStream(dest).getChannel();
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			return false;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
		}

		return true;
	}

	/**
	 * Deep copy will treat the folders and sub folders that contains within the directory passed through the parameter. The
	 * deep copy will be done recursively checking each sub directory for other sub directories.
	 * 
	 * @param input
	 * @param output
	 * @throws IOException
	 */
	public static void deepCopy(String input, String output) throws IOException {
		if (input == null || output == null) {
			return;
		}

		File inputFile = new File(input);
		File outputFile = new File(output);

		// A null argument, a missing input, identical paths, or a name matched by isNotExcluded
		// ends the copy for this path. Children are joined with "/".
		if (!inputFile.exists() || inputFile.getAbsolutePath().equals(outputFile.getAbsolutePath()) || !isNotExcluded(input)) {
			return;
		}

		if (inputFile.isDirectory()) {
			String fileNames[] = inputFile.list();
			if (!outputFile.exists()) {
				FileUtils.safeMkdirs(outputFile);
			}

			for (String fileName: fileNames) {
				deepCopy(input + "/" + fileName, output + "/" + fileName);

			}
		} else {
			copySimpleFile(inputFile, outputFile);
		}
	}

	/**
	 * The whole file name must match one of the alternatives: ".git" is skipped, but ".gitignore"
	 * is not.
	 */
	private static boolean isNotExcluded(String name) {
		Pattern excludes = Pattern.compile(".git|.svn|.project");
		return !excludes.matcher(new File(name).getName()).matches();
	}

	/**
	 * Returns the contents of the file in a byte array.
	 * 
	 * @param file
	 *            File this method should retrieve the bytes from.
	 * @return byte[]
	 * @throws IOException
	 */
	public static synchronized byte[] getBytesFromFile(File file) throws IOException {
		final InputStream is = new FileInputStream(file);

		// Get the size of the file
		final long length = file.length();

		// You cannot create an array using a long type.
		// It needs to be an int type.
		final byte[] bytes = new byte[(int) length];

		int offset = 0;
		int numRead = 0;
		// read may return fewer bytes than asked, so the loop continues until the array is full or
		// the stream ends with -1. The length is cast to int, so the file must be shorter than
		// 2^31 bytes.
		while (offset < bytes.length && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
			offset += numRead;
		}

		// Ensure all the bytes have been read in
		if (offset < bytes.length) {
			is.close();
			throw new IOException("Could not completely read file " + file.getName());
		}

		// Close the input stream and return bytes
		is.close();
		return bytes;
	}

	public static void moveNotUsedFilesTo(String projectPath, List<String> directories, List<String> pathUsedFiles, String tmpRoot) throws IOException {
		for (String stringDirectory: directories) {
			final File currentDirectory = new File(projectPath + File.separator + stringDirectory);
			if (currentDirectory.isDirectory()) {
				// Only direct children of each listed directory are considered. pathUsedFiles is
				// compared with File.getPath(), built as projectPath, separator, directory,
				// separator, name, so entries must be spelled exactly that way.
				for (File inputFile: currentDirectory.listFiles()) {
					//check that this file is not in the pathUsedFiles list
					if (!pathUsedFiles.contains(inputFile.getPath())) {
						//Create the corresponding dir
						final File outputDir = new File(tmpRoot + File.separator + stringDirectory);
						if (!outputDir.exists()) {
							FileUtils.safeMkdirs(outputDir);
							// deleteOnExit removes a directory at JVM exit only if it is empty by
							// then.
							outputDir.deleteOnExit();
						}
						final File outputFile = new File(outputDir.getPath() + File.separator + inputFile.getName());
						if (inputFile.exists()) {
							if (inputFile.isDirectory()) {
								FileUtils.copyDirectoryTo(inputFile.getAbsolutePath(), outputFile.getAbsolutePath(), new ArrayList<String>(), Boolean.FALSE, Boolean.TRUE);
								// A directory is deleted once copyDirectoryTo returns without
								// throwing. A single file is deleted only when copySimpleFile
								// reports success.
								deepDeleteDir(inputFile.getAbsolutePath());
							} else {
								if (FileUtils.copySimpleFile(inputFile, outputFile)) {
									inputFile.delete();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Same selection rule as moveNotUsedFilesTo, but matching entries are deleted with no copy.
	 */
	public static void deleteNotUsedFiles(String projectPath, List<String> directories, List<String> pathUsedFiles) throws IOException {
		for (String stringDirectory: directories) {
			final File currentDirectory = new File(projectPath + File.separator + stringDirectory);
			if (currentDirectory.isDirectory()) {
				for (File inputFile: currentDirectory.listFiles()) {
					//check that this file is not in the pathUsedFiles list
					if (!pathUsedFiles.contains(inputFile.getPath())) {

						if (inputFile.exists()) {
							if (inputFile.isDirectory()) {
								deepDeleteDir(inputFile.getAbsolutePath());
							} else {
								inputFile.delete();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Returns true when the name contains any of \ / | : ? * " < >, so a true result marks the
	 * name as containing one of them.
	 */
	public static boolean validateFilename(String fileName){
		return fileName.matches(".*[\\\\|/|\\||:|\\?|\\*|\"|<|>].*");
	}

	/**
	 * Example on a Unix-like system: "a\b\\c" becomes "a/b/c/".
	 */
	public static String correctSeparators(String path) {
		String correctedPath = path;
		final boolean isFileURL = correctedPath.startsWith("file:///") || correctedPath.startsWith("\\");
		if (!isFileURL) {
			correctedPath = FileUtils.replaceFileSeparator(correctedPath);
		}
		return addPathSeparatorIfNecessary(correctedPath);
	}

	public static final String getTempDir() {
		// Computed once per class load and cached: a fresh UUID folder under "Synezo" in
		// java.io.tmpdir, ending with a separator.
		if (tempDir == null) {
			String tempPath = System.getProperty("java.io.tmpdir");
			if (!tempPath.endsWith(File.separator)) {
				tempPath += File.separator;
			}
			tempPath += "Synezo" + File.separator + UUID.randomUUID() + File.separator;

			final File tempDirFile = new File(tempPath);
			if (!tempDirFile.exists()) {
				tempDirFile.mkdirs();
			}

			tempDir = tempPath;
		}
		return tempDir;
	}

	public static String replaceFileSeparator(String path) {
		String correctedPath = path;
		correctedPath = correctedPath.replaceAll("\\\\", "/");
		while (correctedPath.contains("//")) {
			correctedPath = correctedPath.replaceAll("//", "/");
		}
		return correctedPath;
	}

	public static String addPathSeparatorIfNecessary(String path) {
		final StringBuilder pathWithSeparator = new StringBuilder("");
		// Null or empty input yields an empty string.
		if (path != null && !path.equals("")) {
			pathWithSeparator.append(path);

			// Nothing is appended after a trailing separator or backslash, or after a name ending
			// in ".jsp".
			if (!path.endsWith(File.separator) && !path.endsWith("\\") && !path.endsWith(".jsp")) {
				pathWithSeparator.append(File.separator);
			}
		}

		return pathWithSeparator.toString();
	}

	public static byte[] readFileBytes(String path) throws IOException {
		File file = new File(path);
		byte[] b = new byte[(int) file.length()];
		FileInputStream fileInputStream = new FileInputStream(file);
		fileInputStream.read(b);
		fileInputStream.close();
		return b;
	}

	/**
	 * Decodes with the platform default charset. IOException is wrapped in a RuntimeException, so
	 * callers get no checked exception.
	 */
	public static String readFile(String path) throws IOException {
        DataInputStream in = null;

        String result = null;

        try {
            File f = new File(path);
            byte[] buffer = new byte[(int) f.length()];
            in = new DataInputStream(new FileInputStream(f));
            in.readFully(buffer);
            result = new String(buffer);
        } catch (IOException e) {
            throw new RuntimeException("IO problem in readFile", e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) { /* ignore it */
            }
        }

        return result;
    }

	/**
	 * Depth-first search. The start file itself is checked first, and the first match in listFiles
	 * order wins. Returns null when nothing matches.
	 */
	public static File searchFileByName(final File file, final String name) {
		if (file.getName().equals(name)) {
			return file;
		} else if (file.isDirectory()) {
			for (File child: file.listFiles()) {
				File result = searchFileByName(child, name);
				if (result != null) {
					return result;
				}
			}
		}
		return null;
	}
	
	/**
	 * FileReader uses the platform default charset.
	 */
	public static List<String> fileToLines(String filename) throws IOException {
		List<String> lines = new LinkedList<String>();
		String line = "";
		BufferedReader in = new BufferedReader(new FileReader(filename));
		while ((line = in.readLine()) != null) {
			lines.add(line);
		}
		in.close();
		return lines;
	}
}
