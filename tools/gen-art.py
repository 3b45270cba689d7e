#!/usr/bin/python3
"""Placeholder art for every pinned mipmap/drawable that has no XML drawable, the PNG assets,
the SVGA assets and the raw videos. One plain shape per image; the colour says what it is:
selected/on = gold, unselected/off = grey, close/delete = red, buttons = green with a word,
backgrounds = dark (the app draws light text on them), other icons = a hue from the name.
Needs python3-pil (Debian) and ffmpeg. Usage: /usr/bin/python3 tools/gen-art.py (repo root)"""
import colorsys, math, os, re, struct, subprocess, zlib
from PIL import Image, ImageDraw, ImageFont

RES, ASSETS = 'src/main/res', 'src/main/assets'
# aapt v1 refuses the emoji's non-ASCII asset names: they wait here until tools/aapt.sh adds such names
# to resources.ap_ itself; then they belong in src/main/assets/emoji
EMOJI = 'src/main/assets/emoji'
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
GOLD, GREY, RED, GREEN, LIGHT = '#F5B82E', '#5A5F6B', '#E5484D', '#2E8B57', '#D0D5DD'
ON = {'selected', 'sel', 'on', 'open', 'checked', 'liked', 'collected', 'highlight', 'enable', 'full', 'new'}
OFF = {'unselect', 'unselected', 'normal', 'default', 'off', 'unlike', 'unliked', 'uncollect', 'gray',
       'disable', 'empty', 'mute', 'lock', 'not', 'close'}
RARITY = {'n': '#7A7F8C', 'r': '#3D7BF7', 'sr': '#9B51E0', 'ssr': '#F2A93B', 'ur': '#E5484D'}
WORDS = {'affirm': 'OK', 'confirm': 'OK', 'submit': 'Submit', 'cancel': 'Cancel', 'buy': 'Buy', 'score': 'Score',
         'exchange': 'Exchange', 'conversion': 'Redeem', 'login': 'Login', 'start': 'Start', 'get': 'Get', 'already': 'Done'}
STOP = {'icon', 'ic', 'h', 'text', 'bg', 'btn', 'bt', 'page'}
PREFIX = {'mine', 'main', 'map', 'game', 'home', 'community', 'comment', 'chat'}


def hue(name, s, v):
    return '#%02X%02X%02X' % tuple(int(c * 255) for c in colorsys.hsv_to_rgb((25 + zlib.crc32(name.encode()) % 310) / 360, s, v))


def text_colour(fill):
    r, g, b = (int(fill[i:i + 2], 16) for i in (1, 3, 5))
    return '#1B1E27' if 0.299 * r + 0.587 * g + 0.114 * b > 150 else '#FFFFFF'


def word(img, text, fill, size):
    d = ImageDraw.Draw(img)
    font = ImageFont.truetype(FONT, size)
    d.text((img.width / 2, img.height / 2), text, fill=fill, font=font, anchor='mm')


def draw(name, names):
    t = name.split('_')
    kind = next((k for k in t if k in ('bg', 'icon', 'ic', 'text', 'border', 'mask', 'frame')), 'icon')
    kind = 'bg' if t[-1].endswith('bg') else kind
    state = 'on' if ON & set(t[-2:]) else 'off' if OFF & set(t[-2:]) else None
    if t[-1] == 'close' and name[:-5] + 'open' not in names:
        state = None  # a close button, not a closed state
    rarity = next((RARITY[k] for k in t[-2:] if k in RARITY), None)
    colour = GOLD if state == 'on' else GREY if state == 'off' else rarity
    button = bool({'btn', 'bt', 'button'} & set(t)) or t[-1] in WORDS or 'bt' in t[0]
    if kind == 'text' or ('text' in t and kind != 'bg'):  # an image of a word
        label = ' '.join(k for k in t[t[0] in PREFIX:] if k not in STOP)[:16].upper()
        img = Image.new('RGBA', (int(ImageFont.truetype(FONT, 18).getlength(label)) + 12, 32))
        word(img, label, colour or '#FFD36B', 18)
    elif name == 'ic_translucent':
        img = Image.new('RGBA', (8, 8))
    elif button:
        img = Image.new('RGBA', (160, 48))
        fill = colour or GREEN
        ImageDraw.Draw(img).rounded_rectangle((0, 0, 159, 47), 24, fill=fill)
        if kind != 'bg':  # text of a background button is drawn by the code
            label = next((WORDS[k] for k in reversed(t) if k in WORDS), 'OK')
            word(img, label, text_colour(fill), 20)
    elif kind in ('bg', 'border', 'mask', 'frame') or 'placeholder' in t:
        page = {'page', 'launch'} & set(t) and 'item' not in t
        w, h = ((640, 360) if 'h' in t else (360, 640)) if page else (320, 160)
        img = Image.new('RGBA', (w, h), colour or hue(name, 0.35, 0.28))
    else:
        img = Image.new('RGBA', (48, 48))
        d = ImageDraw.Draw(img)
        if 'arrow' in t:
            way = next((k for k in t if k in ('left', 'up', 'down', 'top', 'bottom')), 'right')
            pts = {'right': [(14, 8), (38, 24), (14, 40)], 'left': [(34, 8), (10, 24), (34, 40)],
                   'up': [(8, 34), (24, 10), (40, 34)], 'top': [(8, 34), (24, 10), (40, 34)]}
            d.polygon(pts.get(way, [(8, 14), (24, 38), (40, 14)]), fill=colour or LIGHT)
        elif re.search(r'load0\d', name):  # spinner frame: the dot moves round
            i = int(name[-1]) - 1
            x, y = 24 + 16 * math.cos(i * 0.785), 24 + 16 * math.sin(i * 0.785)
            d.ellipse((x - 7, y - 7, x + 7, y + 7), fill=LIGHT)
        else:
            red = {'close', 'del', 'delete', 'clear', 'remove', 'kick', 'error'} & set(t) and state is None
            good = {'success', 'complete', 'finish'} & set(t) and state is None
            d.ellipse((2, 2, 45, 45), fill=colour or (RED if red else GREEN if good else hue(name, 0.6, 0.85)))
    return img


def svga(w, h, frames, rgba):
    """an SVGA 2 file: a zlib-deflated MovieEntity protobuf with one sprite, an ellipse that pulses"""
    def field(n, wire, payload):
        key = bytes([n << 3 | wire])
        if wire == 2:
            ln, b = len(payload), b''
            while True:
                b += bytes([(ln & 0x7f) | (0x80 if ln > 0x7f else 0)]); ln >>= 7
                if not ln: break
            return key + b + payload
        return key + (struct.pack('<f', payload) if wire == 5 else bytes([payload]))
    colour = b''.join(field(i + 1, 5, c) for i, c in enumerate(rgba))
    ellipse = field(1, 5, w / 2) + field(2, 5, h / 2) + field(3, 5, w / 3) + field(4, 5, h / 3)
    shape = field(1, 0, 2) + field(4, 2, ellipse) + field(10, 2, field(1, 2, colour))
    frame = lambda i: field(1, 5, 0.4 + 0.6 * abs(1 - 2 * i / frames)) + field(5, 2, shape)
    sprite = field(1, 2, b'shape') + b''.join(field(2, 2, frame(i)) for i in range(frames))
    params = field(1, 5, float(w)) + field(2, 5, float(h)) + field(3, 0, 20) + field(4, 0, frames)
    return zlib.compress(field(1, 2, b'2.0.0') + field(2, 2, params) + field(4, 2, sprite))


names = {}
for m in re.finditer(r'type="(mipmap|drawable)" name="(\w+)"', open(RES + '/values/public.xml').read()):
    names[m.group(2)] = m.group(1)
for name, rtype in sorted(names.items()):
    if not os.path.exists('%s/drawable/%s.xml' % (RES, name)):
        os.makedirs('%s/%s' % (RES, rtype), exist_ok=True)
        draw(name, names).save('%s/%s/%s.png' % (RES, rtype, name), optimize=True)

emoji = re.findall(r'/([^/"]+)\.png"', open('src/main/java/com/sh/baseui/emoji/EmojiKt.kt', encoding='utf-8').read())
os.makedirs(EMOJI, exist_ok=True)
for e in emoji:  # a yellow face each, its red nudged by the name so they differ
    img = Image.new('RGBA', (64, 64))
    ImageDraw.Draw(img).ellipse((2, 2, 61, 61), fill='#%02XC84A' % (200 + zlib.crc32(e.encode()) % 56))
    img.save('%s/%s.png' % (EMOJI, e), optimize=True)
os.makedirs(ASSETS + '/common_image', exist_ok=True)
draw('ic_app', {}).resize((120, 120), Image.LANCZOS).save(ASSETS + '/common_image/share_common_icon.png', optimize=True)

for f, frames, rgba in [('refresh_anim', 20, (0.37, 0.75, 0.53, 1.0)), ('prize_drawing_highlights', 20, (0.96, 0.72, 0.18, 1.0))] + \
        [('icon_lottery_magic_cell_%d' % i, 10, (0.6, 0.32 + 0.1 * i, 0.9, 1.0)) for i in range(1, 6)]:
    open('%s/%s.svga' % (ASSETS, f), 'wb').write(svga(100, 100, frames, rgba))

os.makedirs(RES + '/raw', exist_ok=True)
for f, colour in [('h_main_bg', '0x1B1E27'), ('h_login_bg', '0x23283A')]:  # 1 s, 64x36, plain colour
    subprocess.run(['ffmpeg', '-y', '-loglevel', 'error', '-f', 'lavfi', '-i', 'color=c=%s:s=64x36:r=10:d=1' % colour,
                    '-c:v', 'libx264', '-pix_fmt', 'yuv420p', '-movflags', '+faststart', '%s/raw/%s.mp4' % (RES, f)], check=True)
