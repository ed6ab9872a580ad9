// Android build step, run by gmavenplus in generate-sources. Maven puts no AAR on a class path,
// so this unpacks each AAR's classes, links the app's and the libraries' resources with Debian's
// aapt (v1) into the resource apk that Robolectric loads, keeps the ids of the committed R
// classes, and compiles the libraries' R classes from the final table.
import java.util.zip.ZipFile
import java.util.zip.ZipInputStream
import javax.tools.ToolProvider

def base = project.basedir
def classes = new File(project.build.outputDirectory)
def work = new File(project.build.directory, 'android')
work.deleteDir()
def manifest = new File(base, 'src/main/AndroidManifest.xml')
def committedR = ['com/example/takemed/R.java', 'androidx/navigation/common/R.java']

def write = { File f, data -> f.parentFile.mkdirs(); if (data instanceof String) f.setText(data, 'UTF-8') else f.bytes = data }
def unjar = { InputStream input, File dest ->
    def jar = new ZipInputStream(input)
    for (def e = jar.nextEntry; e != null; e = jar.nextEntry) {
        if (!e.directory && e.name != 'META-INF/MANIFEST.MF') write(new File(dest, e.name), jar.readAllBytes())
    }
}
// What aapt v1 against API 29 can't read in the libraries' res, made readable.
def fixRes = { String folder, String text ->
    if (folder.startsWith('values')) {
        text.replace('<attr name="android:lStar"/>', '<attr name="android_lStar" format="float"/>')
            .replaceAll(/<id name=/, '<item type="id" name=')
            .replaceAll(/(<attr name="android:[^"]+")\s+format="[^"]*"/, '$1')
            .replaceAll(/<attr format="[^"]*"\s+(name="android:)/, '<attr $1')
            .replaceAll(/<dimen (name="[^"]+")>([^<]*%)<\/dimen>/, '<item type="dimen" $1>$2</item>')
    } else {
        text.replace('"@id/', '"@+id/')
    }
}

// The AARs: classes on the class path, res (less what needs API 30 and up) and R.txt kept.
def libs = []
def libFiles = new File(work, 'lib-files')
project.artifacts.findAll { it.type == 'aar' }.each { a ->
    def dest = a.scope == 'test' ? new File(project.build.testOutputDirectory) : classes
    def dir = new File(work, "aar/${a.groupId}.${a.artifactId}")
    def zip = new ZipFile(a.file)
    zip.entries().findAll { !it.directory }.each { e ->
        def data = zip.getInputStream(e)
        def folder = e.name.split('/').size() > 2 ? e.name.split('/')[1] : ''
        if (e.name == 'classes.jar' || e.name ==~ /libs\/.*\.jar/) {
            unjar(data, dest)
        } else if (e.name in ['R.txt', 'AndroidManifest.xml']) {
            write(new File(dir, e.name), data.bytes)
        } else if (e.name.startsWith('res/') && !(folder =~ /-v(\d+)/).with { it.find() && (it.group(1) as int) >= 30 }) {
            // aapt v1 adds no new configuration of a file from an overlay: the libraries' files
            // share one folder (the first one wins), their values stay one overlay each.
            def f = folder.startsWith('values') ? new File(dir, e.name) : new File(libFiles, e.name - 'res/')
            if (!f.exists()) write(f, e.name.endsWith('.xml') ? fixRes(folder, data.getText('UTF-8')) : data.bytes)
        }
    }
    libs << dir
}

// The app's res, staged: aapt v1 knows no res/navigation, so a graph becomes an xml resource
// with a navigation alias that NavInflater follows.
def appRes = new File(work, 'app-res')
def aliases = []
new File(base, 'src/main/res').eachFileRecurse { f ->
    if (f.file) {
        def rel = base.toPath().resolve('src/main/res').relativize(f.toPath()).toString()
        if (rel.startsWith('navigation/')) {
            def name = f.name - '.xml'
            rel = "xml/${name}.xml"
            aliases << "<item type=\"navigation\" name=\"${name}\">@xml/${name}</item>"
        }
        write(new File(appRes, rel), f.name.endsWith('.xml') ? fixRes(rel.split('/')[0], f.getText('UTF-8')) : f.bytes)
    }
}
write(new File(appRes, 'values/navigation.xml'), "<resources>${aliases.join('')}</resources>")

def aapt = { String outDir, List extra ->
    def cmd = ['aapt', 'package', '-f', '--auto-add-overlay', '-M', manifest.path,
               '-I', '/usr/share/android-framework-res/framework-res.apk', '-S', appRes.path, '-S', libFiles.path] +
              libs.findAll { new File(it, 'res').exists() }.collectMany { ['-S', new File(it, 'res').path] } +
              ['-J', new File(work, outDir).path, '--output-text-symbols', new File(work, outDir).path] + extra
    new File(work, outDir).mkdirs()
    def p = cmd.execute()
    def log = new StringBuffer()
    p.consumeProcessOutput(log, log)
    if (p.waitFor() != 0) throw new RuntimeException("aapt failed:\n${log}")
}
def symbols = { String dir ->
    def table = [:]
    new File(work, "${dir}/R.txt").eachLine { l ->
        def (kind, type, name, value) = l.split(' ', 4)
        table[type + " " + name] = [kind, value]
    }
    table
}

// First link: which resources exist. Second: the committed ids pinned by a public.xml.
aapt('pass1', [])
def existing = symbols('pass1')
def pinned = [:]
def typeSlots = [:]
committedR.each { path ->
    def type = null
    new File(base, "src/main/java/${path}").eachLine { l ->
        def m = l =~ /class (\w+) \{/
        if (m.find()) type = m.group(1)
        m = l =~ /public static int (\w+) = (\d+);/
        if (m.find() && type != 'styleable') {
            def id = m.group(2) as long
            typeSlots[type] = ((id >> 16) & 0xff) as int
            if (existing.containsKey(type + " " + m.group(1))) pinned[type + " " + m.group(1)] = id
        }
    }
}
// aapt v1 wants type 0x7f01 empty once attr is pinned elsewhere: every other type gets a slot.
def free = (2..0x3f).findAll { !(it in typeSlots.values()) }
existing.keySet().collect { it.split(' ')[0] }.unique().findAll { it != 'styleable' }.each { type ->
    if (!pinned.keySet().any { it.startsWith(type + ' ') }) {
        def first = existing.keySet().find { it.startsWith(type + ' ') }
        pinned[first] = 0x7f000000L | ((typeSlots[type] ?: free.remove(0)) << 16)
    }
}
write(new File(appRes, 'values/public.xml'), '<resources>' + pinned.collect { key, id ->
    def (type, name) = key.split(' ')
    // aapt v1 checks the public ids before it reads the @+id of the XML files: ids are declared.
    (type == 'id' ? "<item type=\"id\" name=\"${name}\"/>" : '') +
    "<public type=\"${type}\" name=\"${type == 'style' ? name.replace('_', '.') : name}\" id=\"0x${Long.toHexString(id)}\"/>"
}.join('\n') + '</resources>')
aapt('final', ['-F', new File(work, 'resources.apk').path])
def table = symbols('final')

// The libraries' R classes, with the final ids; the committed R classes stay the app's.
def packages = [:].withDefault { [:] }
libs.each { dir ->
    def rtxt = new File(dir, 'R.txt')
    def pkg = rtxt.exists() ? (new File(dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1] : ''
    if (rtxt.exists() && !committedR.contains(pkg.replace('.', '/') + '/R.java')) {
        rtxt.eachLine { l ->
            def (kind, type, name) = l.split(' ', 4)
            packages[pkg][type + " " + name] = [kind, table[type + " " + name]?.get(1) ?: (kind == 'int' ? '0' : '{ }')]
        }
    }
}
def sources = packages.collect { pkg, fields ->
    def body = fields.groupBy { it.key.split(' ')[0] }.collect { type, entries ->
        "public static final class ${type} {\n" + entries.collect { key, v ->
            "public static ${v[0]} ${key.split(' ')[1]} = ${v[1]};"
        }.join('\n') + '\n}'
    }.join('\n')
    def f = new File(work, "r/${pkg.replace('.', '/')}/R.java")
    write(f, "package ${pkg};\npublic final class R {\n${body}\n}\n")
    f
}
def javac = ToolProvider.systemJavaCompiler
def fm = javac.getStandardFileManager(null, null, null)
if (!javac.getTask(null, fm, null, ['-d', classes.path, '-nowarn'], null, fm.getJavaFileObjectsFromFiles(sources)).call()) {
    throw new RuntimeException('the libraries\' R classes did not compile')
}

// Robolectric reads where the manifest and the resource apk are from the test class path.
write(new File(project.build.testOutputDirectory, 'com/android/tools/test_config.properties'),
      "android_merged_manifest=${manifest.path}\nandroid_resource_apk=${new File(work, 'resources.apk').path}\n" +
      "android_custom_package=com.example.takemed\n")
