#!/usr/bin/env python3
"""Build step run by Maven (generate-sources) from the project folder.

1. Unpacks each aar dependency (copied to target/aars): its classes.jar into target/classes, its res into
   target/aar-res/<name>, with the two things Debian's aapt 1 can't read mended in the copy, and the old
   support-library class names in a library's classes (SmartRefreshLayout's Central build) mapped to androidx.
2. Lays out the sources that are in the build into target/staged-src: src/main/java and stubs/, less the
   first-commit files named in build/not-yet-in-build.txt.
3. Runs aapt: R for com.jalriza.romanfic and each library's package, and the resource package target/app.ap_.
4. Writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, shutil, struct, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
target = os.path.join(base, 'target')
aars = os.path.join(target, 'aars')
classes = os.path.join(target, 'classes')
aar_res = os.path.join(target, 'aar-res')
staged = os.path.join(target, 'staged-src')
gen_r = os.path.join(target, 'generated-sources', 'r')
manifest = os.path.join(base, 'src', 'main', 'AndroidManifest.xml')
res = os.path.join(base, 'src', 'main', 'res')
assets = os.path.join(base, 'src', 'main', 'assets')
ap = os.path.join(target, 'app.ap_')
FRAMEWORK = '/usr/share/android-framework-res/framework-res.apk'


SUPPORT_TO_ANDROIDX = [
    (b'android/support/annotation/', b'androidx/annotation/'),
    (b'android/support/v4/view/ViewPager', b'androidx/viewpager/widget/ViewPager'),
    (b'android/support/v4/view/animation/', b'androidx/interpolator/view/animation/'),
    (b'android/support/v4/view/', b'androidx/core/view/'),
    (b'android/support/v4/content/', b'androidx/core/content/'),
    (b'android/support/v4/widget/NestedScrollView', b'androidx/core/widget/NestedScrollView'),
    (b'android/support/v7/widget/RecyclerView', b'androidx/recyclerview/widget/RecyclerView'),
    (b'android/support/design/widget/AppBarLayout', b'com/google/android/material/appbar/AppBarLayout'),
    (b'android/support/design/widget/CoordinatorLayout', b'androidx/coordinatorlayout/widget/CoordinatorLayout'),
]
# aars whose classes are used but whose res are not compiled: SmartRefreshLayout only checks for Material's
# AppBarLayout type, and Material's resources need libraries this app does not have.
CLASSES_ONLY = ('material-',)
CP_SIZES = {3: 5, 4: 5, 5: 9, 6: 9, 7: 3, 8: 3, 9: 5, 10: 5, 11: 5, 12: 5, 15: 4, 16: 3, 17: 5, 18: 5, 19: 3, 20: 3}


def to_androidx(data):
    """Rewrites support-library names in a class file's constant pool (its UTF-8 entries) to androidx."""
    if b'android/support/' not in data:
        return data
    count = struct.unpack('>H', data[8:10])[0]
    out, i, k = bytearray(data[:10]), 10, 1
    while k < count:
        tag = data[i]
        if tag == 1:
            length = struct.unpack('>H', data[i + 1:i + 3])[0]
            text = data[i + 3:i + 3 + length]
            for old, new in SUPPORT_TO_ANDROIDX:
                text = text.replace(old, new)
            out += bytes([1]) + struct.pack('>H', len(text)) + text
            i += 3 + length
        else:
            out += data[i:i + CP_SIZES[tag]]
            i += CP_SIZES[tag]
            k += tag in (5, 6)
        k += 1
    return bytes(out + data[i:])


def unpack_aars():
    os.makedirs(classes, exist_ok=True)
    shutil.rmtree(aar_res, ignore_errors=True)
    libs = []
    for name in sorted(os.listdir(aars)) if os.path.isdir(aars) else []:
        if not name.endswith('.aar'):
            continue
        with zipfile.ZipFile(os.path.join(aars, name)) as aar:
            names = aar.namelist()
            if 'classes.jar' in names:
                jar = os.path.join(target, 'classes.jar.tmp')
                with open(jar, 'wb') as f:
                    f.write(aar.read('classes.jar'))
                with zipfile.ZipFile(jar) as cj:
                    for entry in cj.namelist():
                        if entry.endswith('/') or entry.startswith('META-INF/'):
                            continue
                        out = os.path.join(classes, entry)
                        os.makedirs(os.path.dirname(out), exist_ok=True)
                        with open(out, 'wb') as f:
                            f.write(to_androidx(cj.read(entry)) if entry.endswith('.class') else cj.read(entry))
                os.remove(jar)
            package = re.search(r'package="([^"]+)"', aar.read('AndroidManifest.xml').decode()).group(1)
            res_entries = [n for n in names if n.startswith('res/') and not n.endswith('/')]
            if name.startswith(CLASSES_ONLY):
                continue
            lib_res = os.path.join(aar_res, name[:-4])
            for entry in res_entries:
                out = os.path.join(lib_res, entry)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                data = aar.read(entry)
                if entry.endswith('.xml'):
                    text = data.decode('utf-8')
                    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
                    text = '\n'.join(l for l in text.split('\n') if 'android:lStar' not in l and 'name="lStar"' not in l)
                    data = text.encode('utf-8')
                with open(out, 'wb') as f:
                    f.write(data)
            libs.append((package, os.path.join(lib_res, 'res') if res_entries else None))
    return libs


def stage_sources():
    listed = os.path.join(base, 'build', 'not-yet-in-build.txt')
    skip = set()
    if os.path.exists(listed):
        with open(listed) as f:
            skip = {l.strip() for l in f if l.strip() and not l.startswith('#')}
    shutil.rmtree(staged, ignore_errors=True)
    for root in ('src/main/java', 'stubs'):
        top = os.path.join(base, root)
        for dirpath, _, files in os.walk(top):
            for file in files:
                if not file.endswith(('.java', '.kt')):
                    continue
                path = os.path.join(dirpath, file)
                rel = os.path.relpath(path, base)
                if rel in skip:
                    continue
                out = os.path.join(staged, rel)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                shutil.copyfile(path, out)


def run_aapt(libs):
    shutil.rmtree(gen_r, ignore_errors=True)
    os.makedirs(gen_r, exist_ok=True)
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '-M', manifest, '-J', gen_r, '-F', ap,
           '-I', FRAMEWORK]
    if os.path.isdir(res):
        cmd += ['-S', res]
    for _, lib_res in libs:
        if lib_res:
            cmd += ['-S', lib_res]
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    packages = sorted({p for p, _ in libs if p != 'com.jalriza.romanfic'})
    if packages:
        cmd += ['--extra-packages', ':'.join(packages)]
    subprocess.run(cmd, check=True)


def write_test_config():
    out = os.path.join(target, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(out, exist_ok=True)
    with open(os.path.join(out, 'test_config.properties'), 'w') as f:
        f.write('android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=com.jalriza.romanfic\n'
                % (manifest, ap))


if __name__ == '__main__':
    libs = unpack_aars()
    stage_sources()
    run_aapt(libs)
    write_test_config()
