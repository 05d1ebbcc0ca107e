#!/usr/bin/env python3
"""Lists layouts whose views the screen can't place:
 - a LinearLayout of two or more views with no android:orientation (they lie side by side, horizontal),
 - a view of match_parent (no weight) along a LinearLayout's orientation ahead of other views,
   which then get 0 px,
 - three or more views in a FrameLayout, RelativeLayout or ConstraintLayout with no place of their own
   (no gravity, no rule, no constraint, no margin, not filling the layout), which lie on top of each other,
 - an empty layout of wrap_content that the code (src/main/java) gives a click listener: a tap area of 0 px.
Usage: scripts/layout-check.py [layout files or folders]   (default: src/main/res/layout*)"""
import glob
import os
import re
import sys
import xml.etree.ElementTree as ET

A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
FRAMES = ('FrameLayout', 'RelativeLayout', 'ConstraintLayout', 'CoordinatorLayout')
LINEAR = ('LinearLayout', 'RadioGroup')
PLACE_ATTRS = ('layout_gravity', 'layout_margin', 'layout_marginTop', 'layout_marginBottom', 'layout_marginLeft',
               'layout_marginRight', 'layout_marginStart', 'layout_marginEnd', 'layout_below', 'layout_above',
               'layout_toRightOf', 'layout_toLeftOf', 'layout_toEndOf', 'layout_toStartOf', 'layout_alignParentTop',
               'layout_alignParentBottom', 'layout_alignParentLeft', 'layout_alignParentRight',
               'layout_alignParentStart', 'layout_alignParentEnd', 'layout_centerInParent', 'layout_centerVertical',
               'layout_centerHorizontal', 'layout_alignTop', 'layout_alignBottom', 'layout_alignLeft',
               'layout_alignRight', 'layout_alignStart', 'layout_alignEnd', 'layout_alignBaseline')


def short(tag):
    return tag.rsplit('.', 1)[-1]


def kind(tag, names):
    return any(short(tag) == n or short(tag).endswith(n) for n in names)


def placed(view):
    full = ('match_parent', 'fill_parent')
    if view.get(A + 'layout_width') in full and view.get(A + 'layout_height') in full:
        return True
    if any(A + a in view.attrib for a in PLACE_ATTRS):
        return True
    return any(k.startswith(APP + 'layout_constraint') or k.startswith(APP + 'layout_') for k in view.attrib)


def visible(view):
    return view.get(A + 'visibility') not in ('gone', 'invisible')


def clicked_ids():
    ids = set()
    for path in glob.glob('src/main/java/**/*.*', recursive=True):
        with open(path, encoding='utf-8', errors='replace') as source:
            ids.update(re.findall(r'R\.id\.(\w+)\)*\.setOnClickListener', source.read()))
    return ids


CLICKED = clicked_ids()


def check(path):
    faults = []
    try:
        root = ET.parse(path).getroot()
    except ET.ParseError as e:
        return ['does not parse: %s' % e]
    for group in root.iter():
        kids = [k for k in group if k.tag not in ('requestFocus', 'tag')]
        name = group.get(A + 'id', short(group.tag))
        if not kids and group is not root and kind(group.tag, LINEAR + FRAMES) \
                and name.split('/')[-1] in CLICKED and 'wrap_content' in (group.get(A + 'layout_width'), group.get(A + 'layout_height')):
            faults.append('%s: an empty %s of wrap_content that code listens to for clicks is 0 px' % (name, short(group.tag)))
        if kind(group.tag, LINEAR) and len(kids) > 1:
            orientation = group.get(A + 'orientation')
            if orientation is None:
                faults.append('%s: LinearLayout of %d views with no orientation' % (name, len(kids)))
            size = A + ('layout_height' if orientation == 'vertical' else 'layout_width')
            for i, kid in enumerate(kids[:-1]):
                full = kid.get(size) in ('match_parent', 'fill_parent')
                if full and visible(kid) and kid.get(A + 'layout_weight') is None \
                        and any(visible(k) for k in kids[i + 1:]):
                    faults.append('%s: %s %s is %s ahead of %d views' % (
                        name, short(kid.tag), kid.get(A + 'id', ''), kid.get(size), len(kids) - i - 1))
        elif kind(group.tag, FRAMES) and len(kids) >= 3 and not kind(group.tag, ('ScrollView',)):
            loose = [k for k in kids if not placed(k) and visible(k) and k.tag != 'merge']
            if len(loose) >= 3:
                faults.append('%s: %d views of a %s have no place (%s)' % (
                    name, len(loose), short(group.tag), ', '.join(k.get(A + 'id', short(k.tag)) for k in loose[:4])))
    return faults


def main(args):
    paths = []
    for arg in args or glob.glob('src/main/res/layout*'):
        paths += sorted(glob.glob(os.path.join(arg, '*.xml'))) if os.path.isdir(arg) else [arg]
    count = 0
    for path in paths:
        for fault in check(path):
            print('%s: %s' % (path, fault))
            count += 1
    print('%d faults in %d layouts' % (count, len(paths)), file=sys.stderr)


if __name__ == '__main__':
    main(sys.argv[1:])
