// Rich text editor of the records screens: the page calls the app through window.myjscall.
var isClear = false;
var changed = false;
function body() { return document.getElementById('myEditor'); }
function call(name) {
  if (window.myjscall && window.myjscall[name]) {
    window.myjscall[name].apply(window.myjscall, Array.prototype.slice.call(arguments, 1));
  }
}
function plainText() { return isClear ? '' : (body().innerText || '').replace(/\s+$/, ''); }
function imageCount() { return body().getElementsByTagName('img').length; }
function clearTips() {
  if (isClear) { body().innerHTML = ''; isClear = false; }
}
function reportStatus() {
  var status = {
    bold: document.queryCommandState('bold') ? 1 : 0,
    italic: document.queryCommandState('italic') ? 1 : 0,
    underline: document.queryCommandState('underline') ? 1 : 0,
    strikethrough: document.queryCommandState('strikeThrough') ? 1 : 0,
    isChange: changed,
    backcolor: document.queryCommandValue('backColor') || '',
    forecolor: document.queryCommandValue('foreColor') || '',
    fontsize: document.queryCommandValue('fontSize') || '',
    length: plainText().length
  };
  call('JsTransmitStrToJava', JSON.stringify(status));
}
function exec(cmd, value) { clearTips(); body().focus(); document.execCommand(cmd, false, value); changed = true; reportStatus(); }
function OnBold() { exec('bold'); }
function OnItalic() { exec('italic'); }
function OnUnderline() { exec('underline'); }
function OnDeleteline() { exec('strikeThrough'); }
function OnFontsize(size) { exec('fontSize', size); }
function OnForecolor(color) { exec('foreColor', color); }
function OnBackcolor(color) { exec('hiliteColor', color); }
function OnInserthtml(html) { clearTips(); body().focus(); document.execCommand('insertHTML', false, html); changed = true; reportStatus(); }
function OnInsertimage(src, width, height) {
  OnInserthtml('<img src="' + src + '" data-width="' + width + '" data-height="' + height + '" style="max-width:100%"/><br/>');
}
function setContent(html, append) { if (append) { body().innerHTML += html; } else { body().innerHTML = html; } }
function setTips() { body().innerHTML = '<span style="color:#bfbfbf">请输入内容</span>'; isClear = true; }
function getContent() { call('JsContentStrToJava', isClear ? '' : body().innerHTML, plainText(), imageCount()); }
function getContentReplace() { call('JsContentReplaceToJava', isClear ? '' : body().innerHTML); }
function getImageCount() { call('JsImgCountToJava', imageCount()); }
function doFocus() { clearTips(); body().focus(); }
function Scroll(distance) { window.scrollBy(0, distance); }
var UM = { getEditor: function () { return { execCommand: function (cmd) { exec(cmd); } }; } };
window.onload = function () {
  var b = body();
  b.addEventListener('focus', function () { clearTips(); call('JsEditorIsFocus', true); });
  b.addEventListener('blur', function () { call('JsEditorIsFocus', false); });
  b.addEventListener('input', function () { changed = true; reportStatus(); });
  b.addEventListener('keyup', reportStatus);
  b.addEventListener('mouseup', reportStatus);
};
